/*
 * Wraps one Android BluetoothGatt client inside a bound Service. initBluetooth obtains the
 * adapter, and connectDevice opens a GATT connection or reuses the current one, with its events
 * going to a BleGattCallback built with this service. Read, write and notification requests are
 * then issued against that connection. The callback side can report back through the static
 * helpers, which set the connection state, clear the busy flag and send broadcasts. The busy flag
 * is the state both sides share: setNotification sets it and polls until setState clears it. Read,
 * write and notification requests return false or -2 until initBluetooth has succeeded and a
 * connection exists.
 */
package com.privilin.sdk.config;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.io.UnsupportedEncodingException;

public class BluetoothLeService extends Service {

    private final static String TAG = BluetoothLeService.class.getSimpleName();

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager ;
    private String deviceAddress;
    private BluetoothGatt bluetoothGatt;
    /**
     * Volatile because setNotification polls it in a loop on one thread while setState clears it
     * from another. Without volatile the polling thread need not see the change.
     */
    private volatile boolean busy = false;
    private volatile int connectionState = STATE_DISCONNECTED;

    private static final int STATE_DISCONNECTED = 0;

    private final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    private final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    private final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    private final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    private final static String ACTION_DATA_WRITE_SUCCESS = "ACTION_DATA_WRITE_SUCCESS";
    private final static String ACTION_DATA_WRITE_FAILED = "ACTION_DATA_WRITE_FAILED";
    private final static String ACTION_DATA_READ_SUCCESS = "ACTION_DATA_READ_SUCCESS";
    private final static String ACTION_DATA_READ_FAILED = "ACTION_DATA_READ_FAILED";
    private final static String EXTRA_DATA = "EXTRA_DATA";
    private final static String EXTRA_UUID = "EXTRA_UUID";

    // GATT事件回调
    private final BluetoothGattCallback  gattCallback = new BleGattCallback(this);

    /**
     * Returns 0 when busy was cleared during the wait and -1 on timeout. Returns -2 when there is
     * no adapter or connection, or when an earlier request still holds busy. Returns -3 when the
     * characteristic has no client configuration descriptor, and -4 when local notification could
     * not be switched. It blocks the calling thread while it waits.
     */
    public final int setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return -2;
        }
        if (busy) {
            return -2;
        }
        // Local notification is switched first. The descriptor write then asks the remote device
        // itself to start or stop sending, and values arrive only when both are set.
        if (bluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
            if (null != descriptor) {
                if (enabled) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                bluetoothGatt.writeDescriptor(descriptor);
            } else {
                return -3;
            }
        } else {
            return -4;
        }
        // Set only after the descriptor write has been requested, so the early returns above leave
        // busy untouched.
        busy = true;
        // 等待描述符写入回调清除busy，超时则返回-1
        int timeout = 0;
        // Each pass checks busy, then sleeps about one millisecond. timeout counts from 1 to 151,
        // so the loop gives up after 151 sleeps, at least about 151 ms.
        do {
            if (!busy) {
                return 0;
            }
            timeout++;
            sleep(1);
        } while (timeout <= 150);
        // Clearing busy on timeout lets the next setNotification call go ahead instead of getting
        // -2.
        busy = false;
        return -1;
    }

    /**
     * Sleeps sleepTime separate 1 ms intervals. An interrupt ends only the current interval and is
     * printed, and the remaining intervals still run.
     */
    private static void sleep(int sleepTime) {
        for (int ii = 0; ii < sleepTime; ii++) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides storing the state, this clears busy, which is what ends a pending setNotification
     * wait with result 0.
     */
    public static void setState(BluetoothLeService service, int state) {
        service.connectionState = state;
        service.busy = false;
    }

    public static void broadcastAction(BluetoothLeService service, final String action) {
        final Intent intent = new Intent(action);
        service.sendBroadcast(intent);
    }

    /**
     * Puts the characteristic's current value and its UUID string into a broadcast with the given
     * action.
     */
    public static void broadcastData(BluetoothLeService service, final String action, final BluetoothGattCharacteristic characteristic) {
        byte[] data;
        final Intent intent = new Intent(action);
        data = characteristic.getValue();
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                stringBuilder.append(String.format("%02x", byteChar));
            }
            String value = "End!!!: " + stringBuilder.toString();
        }
        try {
            // ISO-8859-1 maps each byte to exactly one char from 0 to 255, so a receiver gets the
            // original bytes back with getBytes("ISO-8859-1"). For example, bytes 0x01 and 0xFF
            // become a string of chars 1 and 255. A null value becomes the empty string.
            String data1 = data == null ? "" : new String(data, "ISO-8859-1");
            intent.putExtra(EXTRA_DATA, data1);
            intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sent even if encoding failed, in which case the intent carries only the action.
        service.sendBroadcast(intent);
    }

    public static BluetoothGatt getGattOf(BluetoothLeService service){
        return service.bluetoothGatt;
    }

    public static boolean isBusy(BluetoothLeService service){
        return service.busy;
    }

    /**
     * 构建GATT服务监听广播接收器的过滤器
     */
    public static IntentFilter buildIntentFilter(){
        // A receiver registered with this filter matches the eight action names declared above.
        // The names carry no package prefix, so a broadcast must use these exact strings to be
        // delivered.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_DATA_WRITE_SUCCESS);
        intentFilter.addAction(ACTION_DATA_WRITE_FAILED);
        intentFilter.addAction(ACTION_DATA_READ_SUCCESS);
        intentFilter.addAction(ACTION_DATA_READ_FAILED);
        return intentFilter;
    }

    /**
     * Created with this instance and handed to every client by onBind.
     */
    private final IBinder binder = new LocalBinder(this);

    /**
     * 开启连接到给定设备的MAC地址上为了GATT服务
     * 如果这个方法调用成功将会连接回调函数获取连接结果
     * @param address 获取设备的MAC地址
     * @return 如果连接被初始化，返回true
     * 实际结果将会在  {@code BluetoothGattCallback} 回调函数报道
     */
    public final boolean connectDevice(final String address) {
        if (bluetoothAdapter == null || address == null || address.equals("")) {
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
            // Reuses the existing client for the same address, returning connect()'s result
            // directly. The earlier callback stays in place.
            if (bluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
        // Bluetooth address, so such input ends in an exception before the null check.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        // A client for another device is closed first, so the service holds one GATT client at a
        // time.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        // Stored after connectGatt so a later call with the same address takes the reconnect path
        // above.
        deviceAddress = address;
        return true;
    }

    /**
     * 初始化一个引用本地
     * Bluetooth adapter.
     *
     * @return 如果初始化被成功完成，则返回true
     */
    public final boolean initBluetooth() {
        // The manager is cached across calls, but the adapter is fetched again each time. Connect,
        // read, write and notification requests do nothing until this has succeeded.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    /**
     * 获取BluetoothGatt
     *
     * @return BluetoothGatt 如果bluetoothGatt不空就返回bluetoothGatt，空就返回null
     */
    public final  BluetoothGatt getGatt() {
        // Returns the field as it is: null before the first connect and after onUnbind.
        return bluetoothGatt == null ? null : bluetoothGatt;
    }

    /**
     * 断开BluetoothGatt连接
     */
    public final void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        // Only disconnects; the client object is kept, so connectDevice with the same address can
        // call connect() on it again.
        bluetoothGatt.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing and nulling the client here means the next connectDevice builds a new client.
        // deviceAddress stays set, but with bluetoothGatt null the reconnect path is skipped.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * 读取characteristic
     *
     * @param characteristic 读取的characteristic
     */
    public final boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return false;
        }
        // True means only that the read was started; the value arrives later through the GATT
        // callback.
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     *
     * 写入characteristic
     *
     * @param characteristic 写入的characteristic
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return false;
        }
        // The value to send must already be set on the characteristic. True means only that the
        // write was started; the outcome arrives through the GATT callback.
        return bluetoothGatt.writeCharacteristic(characteristic);
    }
}
