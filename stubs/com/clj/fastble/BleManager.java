package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for FastBle (com.clj.fastble, not served): no BLE device is in range on this host; a scan ends with none found, a connect fails through its callback. */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private final List<BleDevice> connected = new ArrayList<>();
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private Runnable scanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Scans for the rule's time-out, reporting each device seen, then the list of all. */
    public void scan(final BleScanCallback callback) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || leScanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BleDevice bleDevice = new BleDevice(device, rssi, scanRecord, System.currentTimeMillis());
                        callback.onLeScan(bleDevice);
                        for (BleDevice d : found) {
                            if (d.getKey().equals(bleDevice.getKey())) return;
                        }
                        found.add(bleDevice);
                        callback.onScanning(bleDevice);
                    }
                });
            }
        };
        // Starts the platform's LE scan with no filters, whereas FastBle applies the rule's name,
        // MAC and service UUID filters.
        boolean started = adapter.startLeScan(leScanCallback);
        callback.onScanStarted(started);
        scanEnd = new Runnable() {
            @Override
            public void run() {
                stopLeScan();
                callback.onScanFinished(found);
            }
        };
        handler.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    private void stopLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && leScanCallback != null) {
            adapter.stopLeScan(leScanCallback);
        }
        leScanCallback = null;
    }

    /** Ends a running scan at once (its callback hears onScanFinished). */
    public void cancelScan() {
        if (scanEnd != null) {
            handler.removeCallbacks(scanEnd);
            Runnable end = scanEnd;
            scanEnd = null;
            if (leScanCallback != null) end.run();
        }
    }

    public boolean isConnected(BleDevice device) {
        return device != null && connected.contains(device);
    }

    /** No device answers here: the connect fails through the callback. */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        // onStartConnect comes at once and onConnectFail comes later on the main looper. Nothing
        // is ever added to connected, so isConnected stays false.
        callback.onStartConnect();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred!"));
            }
        });
    }

    public void disconnect(BleDevice device) {
        connected.remove(device);
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
    }

    public boolean stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        return false;
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
    }
}
