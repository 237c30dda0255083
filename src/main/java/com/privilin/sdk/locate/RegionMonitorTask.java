/*
 * Runs one region-monitoring step on each timer tick. It takes the unfiltered beacon and multi-ID
 * lists from the cache and lets the manager's region monitor decide the events for each region. It
 * then fires an enter or exit callback for each matching region, and every callback gets its own
 * copy of all the beacons seen.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public final class RegionMonitorTask extends TimerTask {
	private PriviLinManager beaconManager;
	private List<PriviLin> beaconsSnapshot = null;
	private List<PriviLinMultiIDs> multiIdsSnapshot = null;
	private List<PriviLin> allBeacons = new ArrayList<PriviLin>();
	private List<Integer> regionEvents = new ArrayList<Integer>();
	private List<SKYRegion> regions = new ArrayList<SKYRegion>();

	public RegionMonitorTask(PriviLinManager beaconManagerT){
		beaconManager = beaconManagerT;
	}

	@Override
	public final void run(){

		if(!PriviLinManager.isMonitoring(beaconManager)){
			return;
		}

		if(beaconsSnapshot != null){
			beaconsSnapshot.clear();
		}
		beaconsSnapshot = null;

		if(multiIdsSnapshot != null){
			multiIdsSnapshot.clear();
		}
		multiIdsSnapshot = null;

		if(allBeacons != null){
			allBeacons.clear();
		}

		if(regionEvents != null){
			regionEvents.clear();
		}

		if(regions != null){
			regions.clear();
		}

		beaconsSnapshot = BeaconCache.getInstance().getBeaconList();
		multiIdsSnapshot = BeaconCache.getInstance().getMultiIds();
		allBeacons.addAll(beaconsSnapshot);
		
		// regions has just been cleared and is handed over with the snapshots; the loop below
		// pairs regions.get(i) with regionEvents.get(i).
		regionEvents = PriviLinManager.getRegionMonitor(beaconManager).checkRegions(beaconsSnapshot, multiIdsSnapshot, regions);

		// allBeacons combines the plain beacons with every sub-beacon of each multi-ID record. It
		// is built only after checkRegions, so it affects only what the callbacks receive.
		for(int i = 0; i < multiIdsSnapshot.size(); i++)
		{
			for(int j = 0; j < multiIdsSnapshot.get(i).getBeaconList().size(); j++){
				allBeacons.add(multiIdsSnapshot.get(i).getBeaconList().get(j));
			}
		}

		if(regionEvents == null || regionEvents.size() == 0 || regions == null || regions.size() == 0){
			return;
		}

		// Events are fired only when both lists have the same nonzero length, since events are
		// matched to regions by index.
		if(regions.size() != regionEvents.size()){
			return;
		}

		for(int i = 0; i < regions.size(); i++){
			if(regionEvents.get(i) == RegionMonitor.stateEnter){
				PriviLinManager.getMonitoringListener(beaconManager).onEnteredRegion(regions.get(i), new ArrayList<PriviLin>(allBeacons));
			}else if(regionEvents.get(i) == RegionMonitor.stateExit){
				PriviLinManager.getMonitoringListener(beaconManager).onExitedRegion(regions.get(i), new ArrayList<PriviLin>(allBeacons));
			}
		}
	}
}
