/*
 * Reads a device's data through the optional Bluetooth plugin and returns it to the page.
 * jsToNative looks up the service and passes it device_type and the context. The service's result
 * is forwarded by handleBluetoothResult.
 */
package com.galveza.component.lego.jsImpl;

import com.altano.appresource.R;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.galveza.export.bluetooth.IBluetoothService;

import org.json.JSONObject;

public class SafetyBluetoothJSImpl extends JsTemplateAbsImpl {
    private void handleBluetoothResult(Object result) {
        // The result is cast to an org.json JSONObject, so the service must deliver that type.
        JSONObject object = (JSONObject)result;
        callBack.onCallback(object);
    }

    @Override
    public String getJSName() {
        return "getDeviceMes";
    }

    @Override
    public void jsToNative() {
        try {
            IBluetoothService bluetoothService = BluetoothServiceUtil.getBluetoothService();
            if(bluetoothService!=null){
                String deviceType = data.optString("device_type");
                bluetoothService.bluetooth(deviceType, context, result -> handleBluetoothResult(result));
            }else{
                ToastUtil.getInstance().showShortToast(R.string.qy_resource_unfound_bluetooth_plugin);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showShortToast(R.string.qy_resource_unfound_bluetooth_plugin);
        }

    }

}
