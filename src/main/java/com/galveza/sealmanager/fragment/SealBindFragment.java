/*
 * Lets the user scan a device code for its address, enter a name, and connect to the device before
 * moving on to SealOperationFragment. A scan tap opens the scan page; onScanResult stores the
 * returned text in scannedMac, and updateViewVisibility swaps the scan button for the device row
 * and bind button. A bind tap reads the input text, runs the device connect call through
 * AsyncTaskRunner, and on status "1" replaces the container with a SealOperationFragment carrying
 * that text and scannedMac.
 */
package com.galveza.sealmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.export.sealManager.Config;
import com.galveza.sealmanager.AsyncTaskRunner;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.LayoutIds;
import com.galveza.sealmanager.SealStrings;
import com.galveza.sealmanager.activity.SealBindActivity;
import com.galveza.sealmanager.bean.CommandResult;
import com.quatatro.zgj.TTCBLEManage;
import com.wkjack.rxresultx.RxResultInfo;

public class SealBindFragment extends BaseFragment {
    public TextView deviceView;
    public TextView noDeviceView;

    /**
     * Set only from the scan result's "result" extra; while it is null or empty,
     * updateViewVisibility keeps the bind button hidden.
     */
    public String scannedMac;

    public String initialText;

    public AppCompatEditText macInput;

    public SealBindFragment() {

    }

    /**
     * initialText is kept in the arguments too, so it is restored when the system recreates the
     * fragment through the empty constructor.
     */
    public SealBindFragment(String initialText) {
        //绑定设备输入框的默认文本
        this.initialText = initialText;
        Bundle args = new Bundle();
        args.putString("initialText", initialText);
        setArguments(args);
    }

    private void onScanClick(View view) {
        //跳转到扫码界面,扫描mac地址
        startScan();

    }

    /**
     * 解析到设备的mac地址
     *
     * @param rxResultInfo 返回的mac地址相关信息
     */
    private void onScanResult(RxResultInfo rxResultInfo) {
        // Cancelled scans and results without data are ignored, so scannedMac keeps its previous
        // value.
        if (rxResultInfo != null && Activity.RESULT_OK == rxResultInfo.getResultCode()) {
            if (rxResultInfo.getData() != null) {
                scannedMac = rxResultInfo.getData().getStringExtra("result");

                updateViewVisibility();
            }
        }
    }

    private void onBindClick(View v) {
        submitBind();

    }

    /**
     * 连接印章设备
     */
    private CommandResult connectSealDevice() {
        CommandResult commandResult;
        // SDK call to the scanned address; submitBind runs it through AsyncTaskRunner, and
        // fastjson maps the returned JSON onto CommandResult.
        String result = TTCBLEManage.getInstance().connectDevice(scannedMac, Config.SEAL_SDK_KEY, Config.COMMAND_DURING);
        commandResult = JSON.parseObject(result, CommandResult.class);
        return commandResult;
    }

    /**
     * 连接结果回调
     *
     * @param commandResult 连接结果
     */
    private void onConnectResult(final String deviceName, CommandResult commandResult) {
        // The progress dialog is closed before any check, so it closes on every outcome, including
        // a null result.
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgress();
        }
        // The activity is checked again because the connect may finish after the fragment is
        // detached; commitAllowingStateLoss lets the replace go through even after the activity
        // has saved its state.
        if (getBaseActivity() != null && commandResult != null && "1".equals(commandResult.getStatus())) {
            getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0).replace(IdRes.fragment_container, new SealOperationFragment(deviceName, scannedMac)).commitAllowingStateLoss();

        } else if (commandResult != null) {
            showToast(commandResult.getContent());
        }
    }

    /**
     * 根据扫描结果更新界面按钮状态
     */
    public final void updateViewVisibility() {
        if (TextUtils.isEmpty(scannedMac)) {
            findViewById(IdRes.device_layout).setVisibility(View.GONE);
            noDeviceView.setVisibility(View.VISIBLE);
            deviceView.setVisibility(View.GONE);
        } else {
            findViewById(IdRes.device_layout).setVisibility(View.VISIBLE);
            TextView macView = (TextView) findViewById(IdRes.device_mac);
            macView.setText(scannedMac);
            noDeviceView.setVisibility(View.GONE);
            deviceView.setVisibility(View.VISIBLE);
        }
    }

    public final void startScan() {
        //调转到扫描界面
        updateViewVisibility();
        // The scan result arrives later through this callback, not as a return value.
        QRCodeServiceUtil.navigateQRCodeScanPage(getContext(), "h5", rxResultInfo -> SealBindFragment.this.onScanResult(rxResultInfo));
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragment_seal_bind);
        // Runs before onViewCreated, which copies initialText into the input.
        if (getArguments() != null) initialText = getArguments().getString("initialText");

    }

    public final void submitBind() {
        String mac = "";
        if (macInput.getText() != null) {
            mac = macInput.getText().toString();
        }
        // Only blank or whitespace-only text is rejected; the untrimmed text is what gets stored
        // and sent, so " Seal A " keeps its spaces.
        if (TextUtils.isEmpty(mac.trim())) {
            showToast(getString(SealStrings.seal_name_empty));
        } else {
            if (getActivity() instanceof SealBindActivity) {
                ((SealBindActivity) getActivity()).sealName = mac;
            }
            //连接设备
            String finalMac = mac;
            getBaseActivity().showProgress();
            new AsyncTaskRunner().execute(this::connectSealDevice, commandResult -> SealBindFragment.this.onConnectResult(finalMac, commandResult));

        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are bound here, so updateViewVisibility and submitBind must not run before
        // onViewCreated.
        macInput = (AppCompatEditText) findViewById(IdRes.seal_name);
        macInput.setText(this.initialText);
        noDeviceView = (TextView) findViewById(IdRes.scan);
        deviceView = (TextView) findViewById(IdRes.confirm);
        noDeviceView.setOnClickListener(this::onScanClick);
        deviceView.setOnClickListener(this::onBindClick);

    }
}
