/*
 * Delivers a sensor reading of the requested type to a BluetoothCallBack. If ResultCache holds a
 * connected BLE device under "bluetoothDevice", it shows a progress dialog and subscribes to that
 * device's notifications through SensorDataCallback, which receives this instance and so reaches
 * the dialog and callBack fields. Otherwise it opens the sensor search screen. When that screen
 * returns result code -1 (RESULT_OK), it decodes the returned bytes itself.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component.bluetooth.utils.ResultCache;
import com.galveza.export.bluetooth.BluetoothCallBack;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.galveza.export.bluetooth.IBluetoothService;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.text.DecimalFormat;

import org.json.JSONObject;

@Route(path = "/bluetooth/api/IBluetoothService")
public class BluetoothServiceImpl implements IBluetoothService {

    public ProgressDialog progressDialog;
    public BluetoothCallBack callBack;

    @Override
    public void init(Context context) {

    }

    @Override
    public void bluetooth(String type, Context context, BluetoothCallBack callback) {
        callBack = callback;
        BleDevice bleDevice = ResultCache.getInstance().entries.get("bluetoothDevice");
        if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(AppResourceUtils.getResourceString(context , R.string.bluetooth_connecting));
            progressDialog.show();
            BleManager.getInstance().notify(bleDevice, "0000fff0-0000-1000-8000-00805f9b34fb",
                    "0000fff1-0000-1000-8000-00805f9b34fb", new SensorDataCallback(this, bleDevice));
        } else {
            BluetoothServiceUtil.navigateSensorBluetoothSearch(context, new RxResultCallback() {
                @Override
                public void onResult(RxResultInfo rxResultInfo) {
                    if (rxResultInfo.getResultCode() == -1) {
                        try {
                            Intent intent = rxResultInfo.getData();
                            byte[] content = intent.getByteArrayExtra("content");
                            // The bytes become space-separated hex pairs, so two adjacent pairs
                            // join into one big-endian 16-bit value. Fewer than 15 bytes, or no
                            // content, throws an exception that is caught, and the callback is
                            // then never called.
                            String[] array = bytesToHexString(content, true).split(" ");
                            int s1 = Integer.parseInt(array[13] + array[14], 16);
                            // Example: bytes 13 and 14 as "3a" and "98" give 0x3a98 = 15000, and
                            // 15000 × 0.02 − 273.15 = 26.85, formatted as "26.85".
                            double temperatureHexData = s1 * 0.02 - 273.15;
                            int s2 = Integer.parseInt(array[11] + array[12], 16);
                            // The other three values are their 16-bit number times ten; e.g. "00"
                            // and "2a" give 42, formatted as "420.00".
                            double vibrationHexData = s2 * 10;
                            int s3 = Integer.parseInt(array[9] + array[10], 16);
                            double speedHexData = s3 * 10;
                            int s4 = Integer.parseInt(array[7] + array[8], 16);
                            double accelerationHexData = s4 * 10;
                            JSONObject jsonObject = new JSONObject();
                            String value;
                            // All four values are computed every time, but only the one named by
                            // type goes into the JSON. An unknown type sends an empty object.
                            if ("temperature".equals(type)) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                value = decimalFormat.format(temperatureHexData);
                                jsonObject.put("temperature", value);
                            } else if ("vibration".equals(type)) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                value = decimalFormat.format(vibrationHexData);
                                jsonObject.put("vibration", value);
                            } else if ("acceleration".equals(type)) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                value = decimalFormat.format(accelerationHexData);
                                jsonObject.put("acceleration", value);
                            } else if ("speed".equals(type)) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                value = decimalFormat.format(speedHexData);
                                jsonObject.put("speed", value);
                            }
                            callback.bluetoothCallBack(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it writes two lowercase hex digits per
     * byte and trims the trailing space.
     */
    public static String bytesToHexString(byte[] bytes, boolean splitWithSpace) {
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int len = bytes.length;
        int i = 0;
        while (i < len) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff". A single digit such as "a" is padded to "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuilder.append(hex);
            if (splitWithSpace) {
                stringBuilder.append(" ");
            }
            i++;
        }
        return stringBuilder.toString().trim();
    }
}
