/*
 * Handles the result of the request-command write made by DeviceDataListener, closing the
 * activity's progress dialog either way and toasting the library's error description on failure.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import com.altano.appresource.util.ToastUtil;

public class CommandResultListener extends BleWriteCallback {

    public final SensorBluetoothSearchActivity activity;

    public CommandResultListener(SensorBluetoothSearchActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onWriteFailure(BleException exception) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.getInstance().showShortToast(exception.getDescription());
    }

    @Override
    public void onWriteSuccess(int 心率, int 血氧, byte[] 波形) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
