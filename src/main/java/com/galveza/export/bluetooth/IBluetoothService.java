/*
 * ARouter provider with one operation that takes entId, a Context and a BluetoothCallBack for its
 * result.
 */
package com.galveza.export.bluetooth;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBluetoothService extends IProvider {
      void bluetooth(String entId, Context context, BluetoothCallBack bluetoothCallBack);
}
