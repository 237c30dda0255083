package com.privilin.sdk.config;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/**
 * Connects to a beacon over GATT and writes its configuration. No beacon is in range on this host:
 * a connect answers 10000 (连接设备失败), which the callers hand on to onConnectedFailed; a configure
 * without a connection answers the same.
 */
public class BeaconConfigurator {
    private final Context context;
    private final Handler handler;
    private final Object readLock = new Object();
    private BleServiceConnection serviceConnection;
    private BluetoothLeService bluetoothService;
    private boolean configuring;
    private boolean connected;
    private boolean authorized;
    private PriviLin beacon;
    private PriviLinMultiIDs multiBeacon;

    public BeaconConfigurator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public int connect(PriviLin target) {
        beacon = target;
        return connectAddress(target == null ? null : target.getDeviceAddress());
    }

    public int connectMultiIds(PriviLinMultiIDs target) {
        multiBeacon = target;
        return connectAddress(target == null ? null : target.getDeviceAddress());
    }

    private int connectAddress(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (address == null || adapter == null || !adapter.isEnabled()) {
            return 10000;
        }
        // nothing answers on this host
        connected = false;
        return 10000;
    }

    public int configure(PriviLinConfig config) {
        return connected && authorized ? 20002 : 10000;
    }

    public int configureMultiIds(PriviLinConfigMultiIDs config) {
        return connected && authorized ? 20002 : 10000;
    }

    public void disconnect() {
        connected = false;
        configuring = false;
    }

    public PriviLin getBeacon() { return beacon; }
    public PriviLinMultiIDs getMultiBeacon() { return multiBeacon; }

    public static boolean isConfiguring(BeaconConfigurator c) { return c.configuring; }
    public static void setConnectedAndNotify(BeaconConfigurator c, boolean v) {
        c.connected = v;
        synchronized (c.readLock) {
            c.readLock.notifyAll();
        }
    }
    public static void setAuthorized(BeaconConfigurator c, boolean v) { c.authorized = v; }
    public static void setBluetoothService(BeaconConfigurator c, BluetoothLeService s) { c.bluetoothService = s; }
    public static BleServiceConnection getServiceConnection(BeaconConfigurator c) { return c.serviceConnection; }
    public static Object getReadLock(BeaconConfigurator c) { return c.readLock; }
    public static Handler getHandler(BeaconConfigurator c) { return c.handler; }
    public static void startReconnect(BeaconConfigurator c, boolean success) {
        new Thread(new NotifyWaitersTask(c, success)).start();
    }
    public static void startNameWriteTask(BeaconConfigurator c, String data) {
        new Thread(new NotifyWaitersTask(c, !"failed".equals(data))).start();
    }
}
