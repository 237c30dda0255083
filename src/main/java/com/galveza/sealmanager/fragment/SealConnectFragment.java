/*
 * Connects to a device whose id and name come from the host activity's "data" bundle and, on
 * success, shows SealOperateFragment for it. The confirm tap calls startConnect, which shows
 * progress and runs connectSealDevice through AsyncTaskRunner; onConnectResult hides progress,
 * then replaces the container on status "1" or shows the reply's content otherwise.
 */
package com.galveza.sealmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.galveza.export.sealManager.Config;
import com.galveza.sealmanager.AsyncTaskRunner;
import com.galveza.sealmanager.IdRes;
import com.galveza.sealmanager.LayoutIds;
import com.galveza.sealmanager.bean.CommandResult;
import com.quatatro.zgj.TTCBLEManage;

public class SealConnectFragment extends BaseFragment {
    public String deviceName;
    public String deviceId;

    private void onConnectClick(View v) {
        startConnect();

    }

    private CommandResult connectSealDevice() {
        CommandResult commandResult;
        // deviceId is passed as the address to connect to; the reply JSON is mapped onto
        // CommandResult.
        String result = TTCBLEManage.getInstance().connectDevice(deviceId, Config.SEAL_SDK_KEY, Config.COMMAND_DURING);
        commandResult = JSON.parseObject(result, CommandResult.class);
        return commandResult;
    }

    private void onConnectResult(CommandResult commandResult) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgress();
        }
        // Rechecks the activity because the connect may finish after the fragment is detached; a
        // null reply shows nothing.
        if (getBaseActivity() != null && commandResult != null && "1".equals(commandResult.getStatus())) {
            getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0).replace(IdRes.fragment_container, new SealOperateFragment(deviceName, deviceId)).commitAllowingStateLoss();
        } else if (commandResult != null) {
            showToast(commandResult.getContent());
        }
    }

    /**
     * 开始连接蓝牙设备
     */
    public final void startConnect() {
        // Progress shown here is closed only in onConnectResult.
        getBaseActivity().showProgress();
        new AsyncTaskRunner().execute(this::connectSealDevice, commandResult -> SealConnectFragment.this.onConnectResult(commandResult));
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragment_seal_connect);

        Intent intent = requireActivity().getIntent();
        // The launching intent must carry a "data" bundle; without one the next line throws
        // NullPointerException.
        Bundle data = intent.getBundleExtra("data");
        deviceId = data.getString("deviceId");
        deviceName = data.getString("deviceName");

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView confirmView = (TextView) findViewById(IdRes.confirm);
        confirmView.setOnClickListener(this::onConnectClick);

    }
}
