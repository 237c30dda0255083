/*
 * Runs the Bluetooth radar search screen. On Android 12 and up it first requests the Bluetooth and
 * fine-location permissions. initBluetooth then checks the adapter and the entId extra, adds a
 * RadarFragment, and starts a ScanStartTask after 500 ms. Results arrive as Messages on the
 * handler, which rebuilds the device list's selection and then, by message code, looks up a
 * device's record or updates the radar. onDestroy stops the refresh loop and beacon scanning.
 */
package com.galveza.component.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.altano.permission.PermissionXUtil;
import com.permissionx.guolindev.callback.RequestCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component.bluetooth.view.RadarViewGroup;
import com.galveza.flowbase.api.ICoreFlowService;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.SKYRegion;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bluetooth/BluetoothSearchActivity")
public class BluetoothSearchActivity extends BaseActivity {

    /**
     * Region with id "rid_all" and all other fields null; onDestroy stops ranging for it.
     */
    public static final SKYRegion ALL_REGION = new SKYRegion("rid_all", null, null, null, null);
    public View backView;
    public TextView titleView;
    public ImageView logoView;

    public String entId;
    public boolean hasPermission = false;
    public boolean searchByType = false;

    public RadarFragment radarFragment;

    public DeviceListFragment presenter;

    /**
     * refreshTask walks this list, sending a dismiss message for each beacon's device address.
     */
    public List<PriviLin> beaconList = new ArrayList<>();
    public List<RadarViewGroup.DeviceInfo> radarItems;
    /**
     * Earliest time in ms at which refreshTask may send its next batch. It starts at 0, so the
     * first run sends at once.
     */
    public long lastRefreshTime;

    /**
     * Bound to the looper of the thread that constructs the activity. Code 1 carries a PriviLin in
     * its data bundle; codes 2 to 4 carry a MAC or device id in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its code, first rebuilds the list fragment's selection from
            // the devices marked visible.
            if (null != presenter) {
                presenter.selectedDevices.clear();
                for (RadarViewGroup.DeviceInfo deviceInfo : presenter.devices) {
                    if (deviceInfo.visible) {
                        presenter.selectedDevices.add(deviceInfo);
                    }
                }
                presenter.recyclerView.onFinishRequest(false, false);
            }
            switch (msg.what) {
                case 1:
                    // Expects a PriviLin under "item"; a missing one fails with a null
                    // dereference.
                    PriviLin priviLin = (PriviLin) msg.getData().getSerializable("item");
                    getData(priviLin.getDeviceAddress());
                    break;
                case 2:
                    String mac = (String) msg.obj;
                    radarFragment.radarGroup.onHit(mac);
                    break;
                case 3:
                    String deviceMac = (String) msg.obj;
                    radarFragment.radarGroup.dismissDevice(deviceMac, false);
                    break;
                // Codes 3 and 4 both dismiss the device from the radar and differ only in the flag
                // passed.
                case 4:
                    String deviceId = (String) msg.obj;
                    radarFragment.radarGroup.dismissDevice(deviceId, true);
                    break;
            }
        }
    };

    private void getData(String macValue) {
        String condition = "LanYaPeiZhi";
        String subform = "lanyaxinxibiao";
        // The enterprise id comes from the Cache, not from the entId extra read in initBluetooth.
        String entIds = (String) Cache.get("CacheKey_USER_ENT_ID");
        ICoreFlowService iCoreFlowService = CoreFlowServiceUtil.getFlowService();
        String token = "macdizhi";
        if (iCoreFlowService != null){
            // The result goes to RadarDataCallback along with the MAC. Nothing happens if no flow
            // service is available.
            iCoreFlowService.searchInfo(entIds, "1", "0", subform, condition, token, "string", macValue
            ).subscribe(new RadarDataCallback(BluetoothSearchActivity.this , macValue));
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        // A configured head color wins over the theme's dark primary color.
        int themeColor = (BaseColorManager.isHasSetHeadColor() ? BaseColorManager.getHeadColor() : ThemeUtil.getDarkColorPrimary(this));
        ImmersionBar.with(this).statusBarColorInt(themeColor).fitsSystemWindows(true).transparentNavigationBar().autoNavigationBarDarkModeEnable(true).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_search_activity);
        // The BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions exist only from Android 12,
        // so older versions go straight to initBluetooth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionXUtil.progressWithReason(this,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                initBluetooth();
                            } else {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // Without BLUETOOTH_CONNECT the enable request is skipped and the
                                // screen stays open without being initialised.
                                if (ContextCompat.checkSelfPermission(BluetoothSearchActivity.this,
                                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivityForResult(enableBtIntent, 1122);
                            }
                        }
                    });
        } else {
            initBluetooth();
        }
    }

    /**
     * Each failed check finishes the activity before any view or fragment is set up. A missing or
     * disabled adapter shows a toast first; an empty entId finishes silently.
     */
    public final void initBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // device not support Bluetooth
            showToast(R.string.bluetooth_not_supported);
            finish();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            showToast(R.string.bluetooth_not_enabled);
            finish();
            return;
        }
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        searchByType = intent.getBooleanExtra("searchType", false);
        if (TextUtils.isEmpty(entId)) {
            finish();
            return;
        }
        backView = findViewById(R.id.back_view);
        logoView = (ImageView) findViewById(R.id.logo_view);
        titleView = (TextView) findViewById(R.id.title_view);
        radarItems = new ArrayList<>();
        // radarItems is the same list later given to DeviceListFragment, so both fragments work on
        // one set of devices.
        radarFragment = new RadarFragment(radarItems);
        Bundle bundle = new Bundle();
        bundle.putString("entId", entId);
        radarFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, radarFragment).commitAllowingStateLoss();//允许丢失状态提交
        backView.setOnClickListener(new ToggleClickListener(this));
        // Scanning starts half a second after the fragment is added, on a new Handler separate
        // from the message handler.
        new Handler().postDelayed(new ScanStartTask(this),500);
    }

    /** Opens the list of the devices found over the radar. */
    public void showDeviceList() {
        presenter = new DeviceListFragment(radarItems);
        // The radar fragment is hidden, not removed, so it keeps its state under the list.
        getSupportFragmentManager().beginTransaction().hide(radarFragment).add(R.id.container, presenter).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The try also covers initBluetooth having stopped early, which leaves radarFragment null.
        try {
            radarFragment.radarView.scanning = false;
            radarFragment.radarView.progress = 0;
            // This is the only place that ends refreshTask's self-rescheduling loop.
            handler.removeCallbacks(refreshTask);
            if (PriviLinManager.getInstance() != null) {
                PriviLinManager.getInstance().stopScanService();
                PriviLinManager.getInstance().stopRangingBeasons(ALL_REGION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The task ticks every 2000 ms but sends only once lastRefreshTime has passed, then
            // pushes that time 20000 ms ahead. Starting at time T, batches go out at T and then at
            // the first tick after T+20000, about every ten ticks.
            if (System.currentTimeMillis() > lastRefreshTime) {
                lastRefreshTime = System.currentTimeMillis() + 20000;
                for (int i = 0; i < beaconList.size(); i++) {
                    String deviceId = beaconList.get(i).getDeviceAddress();
                    Message msgg = new Message();
                    msgg.obj = deviceId;
                    msgg.what = 4;
                    handler.sendMessage(msgg);
                }
            }
            handler.postDelayed(refreshTask, 2000);
        }
    };
}
