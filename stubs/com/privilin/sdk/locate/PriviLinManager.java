package com.privilin.sdk.locate;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/**
 * Scans for beacons with the SDK's own BleScanner/BeaconCache and reports the ranged beacons of a
 * region once a second (RangingTask) and region entries/exits (RegionMonitorTask). On this host no
 * advertisement is ever received, so the lists stay empty.
 */
public class PriviLinManager {
    public interface ServiceReadyCallback {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    public interface RangingListener {
        void onRangedBeacons(SKYRegion region, List<PriviLin> beacons);

        void onRangedBeaconsMultiIDs(SKYRegion region, List<PriviLinMultiIDs> beacons);

        void onRangedNearbyBeacons(SKYRegion region, List beacons);
    }

    public interface MonitoringListener {
        void onEnteredRegion(SKYRegion region, List<PriviLin> beacons);

        void onExitedRegion(SKYRegion region, List<PriviLin> beacons);
    }

    private static PriviLinManager instance;

    private ServiceReadyCallback serviceReadyCallback;
    private RangingListener rangingListener;
    private MonitoringListener monitoringListener;
    private SKYRegion rangingRegion;
    private final List<SKYRegion> monitoredRegions = new ArrayList<>();
    private final RegionMonitor regionMonitor = new RegionMonitor();
    private final NearbyLocator nearbyLocator = new NearbyLocator();
    private boolean ranging;
    private boolean monitoring;
    private boolean decryptScan;
    private Timer timer;

    public static synchronized PriviLinManager getInstance() {
        if (instance == null) {
            instance = new PriviLinManager();
        }
        return instance;
    }

    /** Starts scanning; the callback hears that the scan service is ready, or false is returned when Bluetooth is off. */
    public boolean startScanService(Context context, ServiceReadyCallback callback) {
        serviceReadyCallback = callback;
        if (!BleScanner.getInstance().init(context.getApplicationContext())) {
            return false;
        }
        BleScanner.getInstance().start();
        if (timer == null) {
            timer = new Timer("privilin-ranging", true);
            timer.schedule(new RangingTask(this), 1000, 1000);
            timer.schedule(new RegionMonitorTask(this), 1000, 1000);
        }
        if (callback != null) {
            callback.onServiceConnected();
        }
        return true;
    }

    public void stopScanService() {
        BleScanner.getInstance().stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ranging = false;
        monitoring = false;
        if (serviceReadyCallback != null) {
            serviceReadyCallback.onServiceDisconnected();
        }
    }

    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    public void setMonitoringListener(MonitoringListener listener) {
        monitoringListener = listener;
    }

    public void startRangingBeacons(SKYRegion region) {
        rangingRegion = region;
        ranging = true;
    }

    public void stopRangingBeasons(SKYRegion region) {
        ranging = false;
    }

    public boolean isDecryptScan() {
        return decryptScan;
    }

    public List<SKYRegion> getMonitoredRegions() {
        return monitoredRegions;
    }

    public static boolean isRanging(PriviLinManager m) { return m.ranging; }
    public static boolean isMonitoring(PriviLinManager m) { return m.monitoring; }
    public static SKYRegion getRangingRegion(PriviLinManager m) { return m.rangingRegion; }
    public static RangingListener getRangingListener(PriviLinManager m) { return m.rangingListener; }
    public static MonitoringListener getMonitoringListener(PriviLinManager m) { return m.monitoringListener; }
    public static ServiceReadyCallback getServiceReadyCallback(PriviLinManager m) { return m.serviceReadyCallback; }
    public static NearbyLocator getNearbyBeaconProcessor(PriviLinManager m) { return m.nearbyLocator; }
    public static RegionMonitor getRegionMonitor(PriviLinManager m) { return m.regionMonitor; }
}
