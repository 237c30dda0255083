/*
 * Photo sign-in screen: once location, camera and storage permissions are all granted, it builds
 * its views, hosts a CameraFragment preview, starts a location lookup and enables the submit
 * button when a location arrives. Pressing submit takes a picture; the fragment's callback uploads
 * the file through UploadCallback, which calls submitSign, and SignCallback then shows a success
 * dialog or retries. The address and SignLocation fields are shared state written by the location
 * callback or by the map picker result under request code 257, and submitSign reads whichever was
 * written last. finish stops the location service before closing.
 */
package com.galveza.sign;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.User;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.altano.permission.PermissionXUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.galveza.export.component_map.AYLocation;
import com.galveza.export.component_map.GetLocationService;
import com.galveza.export.component_map.MapServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.sign.databinding.OperateTipsBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Route(path = "/sign/AYCameraSignActivity")
public class AYCameraSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initUi; onClick and both network callbacks reach the camera through this field.
     */
    public CameraFragment cameraFragment;
    public ImageView flashIcon;
    public TextView addressView, timeView;
    public View infoLayout;
    public ImageView submitButton;
    public TextView coordinatesView;

    /**
     * Location snapshot whose toString is the location argument of the sign call; filled either by
     * onLocationReceived or by the map picker result.
     */
    public static class SignLocation {
        public String mark; //标记，即地址
        public String longitude;
        public String latitude;
        public String city;
        public String district; //区，县
        public String province; //省
        public String street;
        public String streetNumber;

        @Override
        public String toString() {
            // Keys come out in fixed order with longitude as x and latitude as y; a null field is
            // written as the text null inside quotes, e.g. "city":"null".
            return "{" +
                    "\"city\":\"" + city + "\"" + ", " +
                    "\"district\":\"" + district + "\"" + ", " +
                    "\"mark\":\"" + mark + "\"" + ", " +
                    "\"province\":\"" + province + "\"" + ", " +
                    "\"street\":\"" + street + "\"" + ", " +
                    "\"streetNumber\":\"" + streetNumber + "\"" + ", " +
                    "\"x\":\"" + longitude + "\"" + ", " +
                    "\"y\":\"" + latitude + "\"" +
                    '}';
        }
    }

    public ContentLoadingProgressBar progressBar;
    public GetLocationService locationService;
    /**
     * These four hold the latest fix and display text and are overwritten by both
     * onLocationReceived and onActivityResult, so the last one to run wins.
     */
    public double latitude;
    public double longitude;
    public String address;
    public String coordinates;
    public SignLocation location;
    /**
     * Consecutive failed sign submissions, managed by SignCallback: reset to 0 on success or once
     * it reaches 3.
     */
    public int retryCount = 0;
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public OperateTipsBinding binding;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Called from onCreate; nothing else on the screen is built until onPermissionResult sees
     * every permission granted.
     */
    public final void requestPermissions() {
        PermissionXUtil.progressWithReason(this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).request(this::onPermissionResult);
    }

    /**
     * Any denied permission finishes the activity; the two result lists are not used.
     */
    private void onPermissionResult(boolean allGranted, List valuesList1, List valuesList2) {
        if (allGranted) {
            init();
        } else {
            finish();
        }
    }

    /**
     * initUi reads every view from binding, so initDataBinding must run before it.
     */
    public final void init() {
        View view = getLayoutInflater().inflate(SignLayouts.signActivityLayout, null, false);
        initDataBinding(view);
        setContentView(view);
        initUi();
    }

    private void initDataBinding(View view) {
        // Looks up every required view; the id of the first missing one is reported
        int id = R.id.titleView;
        TextView titleView = view.findViewById(id);
        if (titleView != null) {
            id = R.id.avatarView;
            IconTextView avatarView = view.findViewById(id);
            if (avatarView != null) {
                id = R.id.messageView;
                TextView messageView = view.findViewById(id);
                if (messageView != null) {
                    id = R.id.extraView;
                    TextView extraView = view.findViewById(id);
                    if (extraView != null) {
                        id = R.id.iconView;
                        ImageView iconView = view.findViewById(id);
                        if (iconView != null) {
                            id = R.id.root;
                            FrameLayout rootLayout = view.findViewById(id);
                            if (rootLayout != null) {
                                id = R.id.closeIconView;
                                LinearLayout closeIconView = view.findViewById(id);
                                if (closeIconView != null) {
                                    id = R.id.secondIconView;
                                    IconTextView secondIconView = view.findViewById(id);
                                    if (secondIconView != null) {
                                        id = R.id.progressBar;
                                        ContentLoadingProgressBar loadingBar = view.findViewById(id);
                                        if (loadingBar != null) {
                                            id = R.id.bottomLayout;
                                            FrameLayout bottomLayout = view.findViewById(id);
                                            if (bottomLayout != null) {
                                                id = R.id.imageView;
                                                ImageView imageView = view.findViewById(id);
                                                if (imageView != null) {
                                                    id = R.id.secondImageView;
                                                    ImageView secondImageView = view.findViewById(id);
                                                    if (secondImageView != null) {
                                                        id = R.id.thirdImageView;
                                                        ImageView thirdImageView = view.findViewById(id);
                                                        if (thirdImageView != null) {
                                                            // The inflated root is cast to FrameLayout, so the
                                                            // layout's root element must be one.
                                                            binding = new OperateTipsBinding((FrameLayout) view, titleView,
                                                                    avatarView, messageView, extraView, iconView, rootLayout,
                                                                    closeIconView, secondIconView, loadingBar, bottomLayout,
                                                                    imageView, secondImageView, thirdImageView);
                                                            // Only these seven controls get this activity as
                                                            // click listener; onClick tells them apart by id.
                                                            binding.avatarView.setOnClickListener(this);
                                                            binding.thirdImageView.setOnClickListener(this);
                                                            binding.imageView.setOnClickListener(this);
                                                            binding.secondImageView.setOnClickListener(this);
                                                            binding.titleView.setOnClickListener(this);
                                                            binding.messageView.setOnClickListener(this);
                                                            binding.iconView.setOnClickListener(this);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's id, so the message
        // names the missing entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private void initUi() {
        // Roles of the bound views: secondImageView toggles flash, thirdImageView submits,
        // titleView shows the address, messageView the coordinates, extraView the time and
        // closeIconView is the info panel.
        flashIcon = binding.secondImageView;

        progressBar = binding.progressBar;
        submitButton = binding.thirdImageView;

        addressView = binding.titleView;
        infoLayout = binding.closeIconView;
        timeView = binding.extraView;
        coordinatesView = binding.messageView;

        // The screen stays on and orientation ignores the sensor while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        cameraFragment = new CameraFragment();
        // The fragment's view, and with it cameraView, exists only after this transaction
        // executes, which is why later code checks cameraView for null.
        getSupportFragmentManager().beginTransaction().replace(R.id.root, cameraFragment).commitAllowingStateLoss();

        // Submit stays disabled and the spinner visible until onLocationReceived gets an address
        // or the map picker returns.
        submitButton.setEnabled(false);
        progressBar.show();
        cameraFragment.callback = new CameraFragment.CameraCallback() {

            @Override
            public void onSuccess(String path) {
                // The mark is frozen at capture time, while submitSign later reads whatever
                // location field is current.
                String mark = address;
                // Matched by the onResume calls in UploadCallback and SignCallback when upload or
                // signing gives up.
                cameraFragment.onPause();
                UploadServiceImpl.upload("-1", path, BaseInfo.REQ_SIGNIN_ATTACH_UPLOAD,
                        new UploadCallback(AYCameraSignActivity.this, mark));
            }

            @Override
            public void onFail() {
                // Only hideProgress runs here; the preview is not paused, so the user can press
                // submit again.
                hideProgress();
            }
        };
        // startLocation runs after a 200 ms delay, by which time the fragment view may exist;
        // startLocation still falls back to AUTO if cameraView is null.
        new Handler().postDelayed(this::startLocationDelayed,  200L);
    }

    private void startLocationDelayed() {
        startLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            String name = data.getStringExtra("name");
            String city = data.getStringExtra("city");
            // Missing coordinates default to 0.
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            String street = data.getStringExtra("street");
            String streetNumber = data.getStringExtra("streetNumber");
            String district = data.getStringExtra("district");
            String province = data.getStringExtra("province");
            location = new SignLocation();
            location.mark = address;
            location.longitude = String.valueOf(longitude);
            location.latitude =String.valueOf( latitude);
            location.city = city;
            location.district = district;
            location.province = province;
            location.street = street;
            location.streetNumber = streetNumber;

            // Example: longitude 120.1234 and latitude 30.4567 give "120.12,30.46".
            coordinates = roundCoordinate(longitude) + "," + roundCoordinate(latitude);

            //拼接地址
            if (name != null && (name.equals(AppResourceUtils.getResourceString(this, SignStrings.genericPlaceName)) || name.equals(AppResourceUtils.getResourceString(this, SignStrings.otherGenericPlaceName)))){
                // A picked name equal to either generic place name shows the full address; any
                // other name shows city·name, and a null name falls to that branch as city·null.
                this.address = address;
            } else {
                this.address = city + "·" + name;
            }
            // Unlike onLocationReceived, this path leaves timeView unchanged and enables submit
            // without checking the address for emptiness.
            addressView.setText(this.address);
            coordinatesView.setVisibility(View.VISIBLE);
            coordinatesView.setText(coordinates);
            progressBar.hide();
            infoLayout.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);

        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // imageView flips between front and back cameras.
        if (i == R.id.imageView) {
            CameraFragment cameraFragment = this.cameraFragment;
            if (cameraFragment.cameraView != null) {
                cameraFragment.cameraView.setFacing(
                        cameraFragment.cameraView.getFacing() == Facing.FRONT ?
                                Facing.BACK : Facing.FRONT);
            }
        } else if (i == R.id.secondImageView) {
            CameraFragment cameraFragment = this.cameraFragment;
            if (cameraFragment.cameraView != null) {
                // flashIndex cycles through FLASH_MODES AUTO, OFF, ON and back: index 2 becomes (2
                // + 1) % 3 = 0, i.e. AUTO.
                cameraFragment.cameraView.setFlash(CameraFragment.FLASH_MODES[
                        cameraFragment.flashIndex = (cameraFragment.flashIndex + 1) % CameraFragment.FLASH_MODES.length]);
            }
            Flash f = CameraFragment.FLASH_MODES[cameraFragment.flashIndex];
            updateFlashIcon(f);
        } else if (i == R.id.thirdImageView) {
            // The spinner is hidden again by the fragment's failure callback, by UploadCallback on
            // failure, or by SignCallback.
            showProgress();
            if (cameraFragment.cameraView != null) {
                cameraFragment.cameraView.takePicture();
            }
        } else if (i == R.id.iconView) {
            finish();
        } else if(i == R.id.titleView||i==R.id.messageView||i==R.id.avatarView){
            // titleView, messageView and avatarView open the map picker; its result returns to
            // onActivityResult under the same code 257.
            MapServiceUtil.navigateMapLocation(this,false,null,null,0.0,0.0,null,257,null);
        }
    }

    public final void startLocation() {
        // AUTO is also FLASH_MODES[0], the fragment's starting mode, so the icon matches either
        // way.
        Flash initialFlash = cameraFragment.cameraView != null ? CameraFragment.FLASH_MODES[cameraFragment.flashIndex] : Flash.AUTO;
        updateFlashIcon(initialFlash);

        locationService = MapServiceUtil.getLocationService();
        locationService.init(this);
        locationService.setCallBack(this::onLocationReceived);
        locationService.start();
    }

    /**
     * Overwrites coordinates, address and SignLocation on every report, even with an empty
     * address; only the UI update and enabling submit depend on a non-empty address.
     */
    public final void onLocationReceived(AYLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        address = location.getAddress();
        this.location = new SignLocation();
        this.location.mark = location.getAddress();
        this.location.longitude = String.valueOf(location.getLongitude());
        this.location.latitude = String.valueOf(location.getLatitude());
        this.location.city = location.getCity();
        this.location.district = location.getDistrict();
        this.location.province = location.getProvince();
        this.location.street = location.getStreet();
        this.location.streetNumber = location.getStreetNumber();

        coordinates = roundCoordinate(longitude) + "," + roundCoordinate(latitude);

        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
            coordinatesView.setVisibility(View.VISIBLE);
            coordinatesView.setText(coordinates);

            String timeString = timeFormat.format(new Date());
            timeView.setText(timeString);
            progressBar.hide();
            infoLayout.setVisibility(View.VISIBLE);

            addressView.setClickable(true);

            submitButton.setEnabled(true);
        } else {
            // With no address the spinner and submit button are left as they were.
            ToastUtil.getInstance().showShortToast(SignStrings.locateFailed);
        }
    }

    /**
     * Formats with a fixed locale so the decimal mark is always a dot and the result parses back.
     */
    public final double roundCoordinate(double coord) {
        // Example: 30.4567 formats as "30.46" and parses back to 30.46.
        String str = String.format(Locale.US, "%.2f", coord);
        return Double.parseDouble(str);
    }

    public final void updateFlashIcon(Flash flash) {
        // Covers the three FLASH_MODES values; any other Flash value leaves the icon unchanged.
        switch (flash) {
            case AUTO:
                flashIcon.setImageResource(FlashIconRes.autoIcon);
                break;
            case OFF:
                flashIcon.setImageResource(FlashIconRes.offIcon);
                break;
            case ON:
                flashIcon.setImageResource(FlashIconRes.onIcon);
                break;
        }

    }

    /**
     * Static so SignCallback can resubmit with the same mark and url; it reads the cached user's
     * real name and ent id on each call and passes the current location text, or an empty string
     * if none has arrived.
     */
    public static void submitSign(AYCameraSignActivity activity, String mark, String url) {
        String userName = ((User) Cache.get("CacheKey_USER")).getRealName();
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        ApkVersionServiceImpl.sign(entId, userName, mark, url, activity.location!=null?activity.location.toString():"", new SignCallback(activity, userName, mark, url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    @Override
    public void configStatusBar() {
        // Uses the configured head color when one has been set, otherwise the theme's dark primary
        // color.
        int headColor = BaseColorManager.isHasSetHeadColor() ? BaseColorManager.getHeadColor() : ThemeUtil.getDarkColorPrimary
                (this);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColorInt(headColor)
                .navigationBarColor(ColorRes.navigationBarColor)
                .init();
    }

    @Override
    public void finish() {
        // locationService is still null when startLocation never ran, e.g. after denied
        // permissions make onPermissionResult call finish.
        if(locationService!=null){
            locationService.stop();
        }
        super.finish();
    }
}
