/*
 * run starts the radar sweep and the scan service, with this object as the ready callback. Once
 * the service connects, it becomes the ranging listener for ALL_REGION. Each ranged beacon is
 * matched by device address against the activity's beaconList, under that list's lock. New beacons
 * are stored and sent as message 1 carrying the beacon; known ones are sent as message 2 carrying
 * only the address.
 */
package com.galveza.component.bluetooth;

import android.os.Bundle;
import android.os.Message;

import com.altano.appresource.util.ToastUtil;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.locate.SKYRegion;

import java.util.List;

/**
 * Starts the beacon scan of the search screen: the radar turns, every beacon ranged in ALL_REGION
 * is looked up once (message 1) and marks a hit on the radar (message 2) each time it is seen.
 */
public class ScanStartTask implements Runnable, PriviLinManager.ServiceReadyCallback, PriviLinManager.RangingListener {
    public final BluetoothSearchActivity activity;

    public ScanStartTask(BluetoothSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity starts nothing.
        if (activity.isFinishing()) return;
        activity.radarFragment.radarView.startScan();
        // When the service does not start, a toast says Bluetooth is not enabled and refreshTask
        // is never posted.
        if (!PriviLinManager.getInstance().startScanService(activity, this)) {
            ToastUtil.getInstance().showShortToast(R.string.bluetooth_not_enabled);
            return;
        }
        activity.handler.post(activity.refreshTask);
    }

    @Override
    public void onServiceConnected() {
        PriviLinManager.getInstance().setRangingListener(this);
        // Ranging begins only after the service reports it is connected.
        PriviLinManager.getInstance().startRangingBeacons(BluetoothSearchActivity.ALL_REGION);
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onRangedBeacons(SKYRegion region, List<PriviLin> beacons) {
        for (PriviLin beacon : beacons) {
            // Compares the address with every stored beacon; the loop does not stop early, which
            // does not change the result.
            boolean known = false;
            synchronized (activity.beaconList) {
                for (PriviLin b : activity.beaconList) {
                    if (b.getDeviceAddress().equals(beacon.getDeviceAddress())) known = true;
                }
                // The check and the add happen under one lock, so each address is stored at most
                // once even if callbacks overlap.
                if (!known) activity.beaconList.add(beacon);
            }
            // The first sighting of an address sends message 1 with the beacon under "item". Every
            // later sighting sends message 2 with the address as obj.
            Message msg = new Message();
            if (known) {
                msg.what = 2;
                msg.obj = beacon.getDeviceAddress();
            } else {
                msg.what = 1;
                Bundle data = new Bundle();
                data.putSerializable("item", beacon);
                msg.setData(data);
            }
            activity.handler.sendMessage(msg);
        }
    }

    /**
     * The multi-ID and nearby callbacks do nothing; only onRangedBeacons feeds the activity.
     */
    @Override
    public void onRangedBeaconsMultiIDs(SKYRegion region, List<PriviLinMultiIDs> beacons) {
    }

    @Override
    public void onRangedNearbyBeacons(SKYRegion region, List beacons) {
    }
}
