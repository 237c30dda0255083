/*
 * Turns Android GATT client callbacks into broadcasts sent through the static helpers of
 * BluetoothLeService, with string action names that receivers compare against. Characteristic
 * notifications and successful reads carry the characteristic, while failed reads and write
 * results send only an action. A change to the connected state starts service discovery on the
 * service's own gatt, and the result of discovery arrives later in onServicesDiscovered.
 * Descriptor callbacks send no broadcast and instead pass their status to the service's state.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

public final class BleGattCallback extends BluetoothGattCallback {

    /**
     * The owning service holds the BluetoothGatt and the broadcast helpers, and every callback
     * below goes through it.
     */
    private BluetoothLeService service;

    public BleGattCallback(BluetoothLeService service) {
        this.service = service;
    }

    /**
     * 当Notify服务启动后，Beacon上传数据到手机上时，触发该回调方法接收数据
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Every notification is sent under the same action with the characteristic attached, since
        // this callback has no status to check.
        BluetoothLeService.broadcastData(service, "ACTION_DATA_AVAILABLE", characteristic);
    }

    /**
     * 当读取Characteristic的值时，触发该回调方法
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.broadcastData(service, "ACTION_DATA_READ_SUCCESS", characteristic);
        } else {
            BluetoothLeService.broadcastAction(service, "ACTION_DATA_READ_FAILED");
        }
    }

    /**
     * 当改变Characteristic的值时，触发该回调方法
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // 0 is the value of BluetoothGatt.GATT_SUCCESS, so any nonzero status reports a failed
        // write.
        BluetoothLeService.broadcastAction(service, status == 0 ? "ACTION_DATA_WRITE_SUCCESS" : "ACTION_DATA_WRITE_FAILED" );
    }

    /**
     * 当BLE的联结状态有变化时，触发该回调方法
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Other states, such as connecting or disconnecting, broadcast nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            BluetoothLeService.broadcastAction(service, "ACTION_GATT_CONNECTED");
            // Discovery runs on the service's gatt, not on the gatt parameter. If discoverServices
            // returns false, the request did not start and no discovery callback will follow, so
            // the failure is broadcast here and listeners stop waiting.
            boolean success = BluetoothLeService.getGattOf(service).discoverServices();
            if (!success) BluetoothLeService.broadcastAction(service, "ACTION_GATT_SERVICES_DISCOVERED_FAILED");
            String message = "Attempting to start service discovery:" + success;
            return;
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED)
            BluetoothLeService.broadcastAction(service, "ACTION_GATT_DISCONNECTED");
        return;
    }

    /**
     * 当该读取Descriptor的值时，触发该回调方法
     */
    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (BluetoothLeService.isBusy(service))
            BluetoothLeService.setState(service, status);
        BluetoothLeService.setState(service, status);
    }

    /**
     * 当改变Descriptor的值时，触发该回调方法
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // A descriptor write's status is recorded only while the service reports itself busy.
        if (BluetoothLeService.isBusy(service))
            BluetoothLeService.setState(service, status);
    }

    /**
     * 当Beacon中读取的Service和它的characteristic属性完整后，触发该回调方法
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Only GATT_SUCCESS counts as discovered, and any other status sends the failed action.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.broadcastAction(service, "ACTION_GATT_SERVICES_DISCOVERED");
            String message = "onServicesDiscovered received: " + status;
            return;
        }
        BluetoothLeService.broadcastAction(service, "ACTION_GATT_SERVICES_DISCOVERED_FAILED");
        String message = "onServicesDiscovered failed: " + status;
    }
}
