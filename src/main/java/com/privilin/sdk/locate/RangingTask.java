/*
 * Runs one ranging step for a PriviLinManager on each timer tick. While the manager is ranging, it
 * takes snapshots from the BeaconCache singleton, either unfiltered or filtered by the ranging
 * region, and passes them to the ranging listener. The history snapshot first goes through the
 * manager's nearby-beacon processor, whose non-empty result is reported before the beacon and
 * multi-ID lists. Each callback receives its own ArrayList copy, and empty results trigger no
 * callback.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public final class RangingTask extends TimerTask {
	private PriviLinManager beaconManager;

	private List<PriviLin> beaconsSnapshot = null;
	private List<PriviLinMultiIDs> multiIdsSnapshot = null;
	/**
	 * A raw list type, because it holds whatever the nearby-beacon processor's locate returns.
	 */
	private List nearbyBeacons = null;
	private Map<String, LinkedList<PriviLin>> historySnapshot = null;

	public RangingTask(PriviLinManager beaconManagerT){
		beaconManager = beaconManagerT;
	}

	@Override
	public final void run(){
		if(!PriviLinManager.isRanging(beaconManager)){
			return;
		}

		// The previous snapshots are lists and maps that BeaconCache built fresh, so clearing them
		// leaves the cache itself intact.
		if(beaconsSnapshot != null){
			beaconsSnapshot.clear();
		}
		beaconsSnapshot = null;

		if(multiIdsSnapshot != null){
			multiIdsSnapshot.clear();
		}
		multiIdsSnapshot = null;

		if(nearbyBeacons != null){
			nearbyBeacons.clear();
		}
		nearbyBeacons = null;

		if(historySnapshot != null){
			historySnapshot.clear();
		}
		historySnapshot = null;

		// A null region, or the one with identifier "com.privilin.sdk.monitor" whose every field
		// holds its wildcard value, means that nothing needs filtering, so the cheaper unfiltered
		// getters are used.
		if(PriviLinManager.getRangingRegion(beaconManager) == null || (PriviLinManager.getRangingRegion(beaconManager).getIdentifier().equals("com.privilin.sdk.monitor") && PriviLinManager.getRangingRegion(beaconManager).getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") && PriviLinManager.getRangingRegion(beaconManager).getProximityUUID().equals("FALSE_PROXIMITY_UUID") && PriviLinManager.getRangingRegion(beaconManager).getMajor() == -1 && PriviLinManager.getRangingRegion(beaconManager).getMinor() == -1)){
			beaconsSnapshot = BeaconCache.getInstance().getBeaconList();
			multiIdsSnapshot = BeaconCache.getInstance().getMultiIds();
			historySnapshot = BeaconCache.getInstance().getHistory();
		}else{
			beaconsSnapshot = BeaconCache.getInstance().getBeaconsInRegion(PriviLinManager.getRangingRegion(beaconManager));
			multiIdsSnapshot = BeaconCache.getInstance().getMultiIdsInRegion(PriviLinManager.getRangingRegion(beaconManager));
			historySnapshot = BeaconCache.getInstance().getHistoryInRegion(PriviLinManager.getRangingRegion(beaconManager));
		}

		if(historySnapshot != null && historySnapshot.size() != 0){
			// Only the history goes to the locate step; the beacon and multi-ID snapshots are
			// reported as they are.
			nearbyBeacons = PriviLinManager.getNearbyBeaconProcessor(beaconManager).locate(historySnapshot);

			if(nearbyBeacons != null && nearbyBeacons.size() != 0){
				PriviLinManager.getRangingListener(beaconManager).onRangedNearbyBeacons(PriviLinManager.getRangingRegion(beaconManager), new ArrayList(nearbyBeacons));
			}
		}

		if(beaconsSnapshot != null && beaconsSnapshot.size() != 0){
			PriviLinManager.getRangingListener(beaconManager).onRangedBeacons(PriviLinManager.getRangingRegion(beaconManager), new ArrayList<PriviLin>(beaconsSnapshot));
		}

		if(multiIdsSnapshot != null && multiIdsSnapshot.size() != 0){
			PriviLinManager.getRangingListener(beaconManager).onRangedBeaconsMultiIDs(PriviLinManager.getRangingRegion(beaconManager), new ArrayList<PriviLinMultiIDs>(multiIdsSnapshot));
		}
	}
}
