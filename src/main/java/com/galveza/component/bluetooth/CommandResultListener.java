package com.galveza.component.bluetooth;

import com.altano.appresource.util.ToastUtil;

/**
 * Both outcomes dismiss the progress dialog, and only failure shows a toast. Values passed to f()
 * are not used; returned data reaches DeviceDataListener.e.
 */
public class CommandResultListener extends f.g.a.b.k_2 {

    public final SensorBluetoothSearchActivity activity;

    public CommandResultListener(SensorBluetoothSearchActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void e(f.g.a.d.a exception) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.getInstance().showShortToast(exception.a());
    }

    @Override
    public void f(int 心率, int 血氧, byte[] 波形) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
