/*
 * Tracks, across repeated scans, whether each beacon device is entering, inside or leaving
 * registered regions. checkRegions runs once per scan. It matches every region against single-ID
 * beacons and multi-ID groups and advances a RegionState kept per device address in deviceStates.
 * It then moves devices not seen in that call toward exit. Enter and exit events come back as
 * codes in the returned list, and the matching regions are appended to the caller's regionsList at
 * the same positions.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* Class made for matching between regions and beacons.
*/
public final class RegionMonitor {
	/**
	 * Beacons weaker than -90 never match a region.
	 */
	private static int minRssi;
	private static int spare;
	/**
	 * State codes are 0 initial, 2 enter, 22 inside, 1 exit and 11 dwell; only enter and exit are
	 * ever reported to callers.
	 */
	public static int stateExit;
	public static int stateEnter;
	private static int stateDwell;
	private static int stateInside;
	private ArrayList regions;
	/**
	 * Maps a device address to its RegionState; entries are added on first match and never removed
	 * here.
	 */
	private Map deviceStates;

	static {
		RegionMonitor.minRssi = -90;
		RegionMonitor.stateExit = 1;
		RegionMonitor.stateEnter = 2;
		RegionMonitor.stateDwell = 11;
		RegionMonitor.stateInside = 22;
	}

	public RegionMonitor() {
		this.regions = new ArrayList();
		this.deviceStates = new HashMap();
	}

	/**
	 * A region field equal to "FALSE_DEVICE_ADDRESS", "FALSE_PROXIMITY_UUID" or -1 matches any
	 * value, and every other field must be equal. A region with major 10 and minor -1 matches a
	 * beacon of major 10 with any minor at -85 but not at -95. A null region never matches.
	 */
	private static boolean matches(final PriviLin beacon, final SKYRegion region) {
		if (beacon.getDeviceAddress().equals("19:18:FC:00:18:6C")) {}
		return region != null && (region.getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") || (!region.getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") && region.getDeviceAddress().equals(beacon.getDeviceAddress()))) && (region.getProximityUUID().equals("FALSE_PROXIMITY_UUID") || (!region.getProximityUUID().equals("FALSE_PROXIMITY_UUID") && region.getProximityUUID().equals(beacon.getProximityUUID()))) && (region.getMajor() == -1 || (region.getMajor() != -1 && region.getMajor() == beacon.getMajor())) && (region.getMinor() == -1 || (region.getMinor() != -1 && region.getMinor() == beacon.getMinor())) && beacon.getRssi() >= RegionMonitor.minRssi;
	}

	/**
	 * True as soon as any beacon in the group matches; false for a null region or an empty group.
	 */
	private boolean matchesAny(final PriviLinMultiIDs beacons, final SKYRegion region) {
		boolean match = false;
		if (region != null) {
			for (int i = 0; i < beacons.getBeaconList().size(); ++i) {
				if (matches(beacons.getBeaconList().get(i), region)) {
					return true;
				}
			}
		}
		return match;
	}

	/**
	 * The value 0 that a fresh RegionState starts with.
	 */
	public static int initialState() {
		return 0;
	}

	/**
	 * Appends to the caller's regionsList in step with the returned codes. Any exception ends
	 * processing and returns the events gathered so far.
	 */
	public final List checkRegions(final List beacons, final List multiBeaconsList, final List regionsList) {
		final List stateList = new ArrayList();
		try {
			for (int j = 0; j < this.regions.size(); ++j) {
				for (int k = 0; k < beacons.size(); ++k) {
					// A device matched by several regions in one call advances once per region,
					// and its stored region becomes a copy of the last one matched.
					if (matches((PriviLin) beacons.get(k), (SKYRegion) this.regions.get(j))) {
						if (this.deviceStates.containsKey(((PriviLin)beacons.get(k)).getDeviceAddress())) {
							System.out.println("MonitorLog:single id:" + ((PriviLin)beacons.get(k)).getDeviceAddress());
							System.out.println("MonitorLog:containsKey");
							final RegionState regionState = (RegionState) this.deviceStates.get(((PriviLin) beacons.get(k)).getDeviceAddress());
							regionState.seen = true;
							System.out.println("MonitorLog:lastState:" + regionState.state);
							regionState.region = new SKYRegion((SKYRegion) this.regions.get(j));
							// From 0 the device enters and the event is reported. From exit or
							// dwell it falls back to 0, so a returning device needs one more
							// matching call before enter is reported again.
							if (regionState.state == initialState()) {
								regionState.state = RegionMonitor.stateEnter;
								this.deviceStates.put(((PriviLin) beacons.get(k)).getDeviceAddress(), regionState);
								stateList.add(RegionMonitor.stateEnter);
								regionsList.add((SKYRegion) this.regions.get(j));
							}
							else if (regionState.state == RegionMonitor.stateEnter) {
								regionState.state = RegionMonitor.stateInside;
								this.deviceStates.put(((PriviLin) beacons.get(k)).getDeviceAddress(), regionState);
							}
							else if (regionState.state == RegionMonitor.stateExit) {
								regionState.state = initialState();
								this.deviceStates.put(((PriviLin) beacons.get(k)).getDeviceAddress(), regionState);
							}
							else if (regionState.state == RegionMonitor.stateDwell) {
								regionState.state = initialState();
								this.deviceStates.put(((PriviLin) beacons.get(k)).getDeviceAddress(), regionState);
							}
							else if (regionState.state == RegionMonitor.stateInside) {
								regionState.state = RegionMonitor.stateInside;
								this.deviceStates.put(((PriviLin) beacons.get(k)).getDeviceAddress(), regionState);
							}
							System.out.println("MonitorLog:nowState:" + regionState.state);
						}
						else {
							System.out.println("MonitorLog:single not containsKey");
							System.out.println("MonitorLog:device:" + ((PriviLin) beacons.get(k)).getDeviceAddress() + "," + ((PriviLin) beacons.get(k)).getProximityUUID() + "," + ((PriviLin) beacons.get(k)).getMajor() + "," + ((PriviLin) beacons.get(k)).getMinor());
							System.out.println("MonitorLog:region:" + ((SKYRegion) this.regions.get(j)).getDeviceAddress() + "," + ((SKYRegion) this.regions.get(j)).getProximityUUID() + "," + ((SKYRegion) this.regions.get(j)).getMajor() + "," + ((SKYRegion) this.regions.get(j)).getMinor());
							// A first sighting only records the device at state 0, with no event.
							// A single-ID device reports enter on its next matching call (0 to 2),
							// then goes inside (2 to 22) and stays there.
							final RegionState regionState = new RegionState(this);
							regionState.seen = true;
							this.deviceStates.put(((PriviLin) beacons.get(k)).getDeviceAddress(), regionState);
							System.out.println("MonitorLog:nowState:" + regionState.state);
						}
					}
				}
				for (int k = 0; k < multiBeaconsList.size(); ++k) {
					if (this.matchesAny((PriviLinMultiIDs) multiBeaconsList.get(k), (SKYRegion) this.regions.get(j))) {
						if (this.deviceStates.containsKey(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress())) {
							System.out.println("MonitorLog:multi id:" + ((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress());
							System.out.println("MonitorLog:containsKey");
							final RegionState regionState = (RegionState) this.deviceStates.get(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress());
							regionState.seen = true;
							System.out.println("MonitorLog:lastState:" + regionState.state);
							regionState.region = new SKYRegion((SKYRegion) this.regions.get(j));
							// Multi-ID groups report enter one call later than single beacons,
							// because the event is emitted on the enter-to-inside step rather than
							// on 0 to enter.
							if (regionState.state == initialState()) {
								regionState.state = RegionMonitor.stateEnter;
								this.deviceStates.put(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress(), regionState);
							}
							else if (regionState.state == RegionMonitor.stateEnter) {
								regionState.state = RegionMonitor.stateInside;
								this.deviceStates.put(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress(), regionState);
								stateList.add(RegionMonitor.stateEnter);
								regionsList.add((SKYRegion) this.regions.get(j));
							}
							else if (regionState.state == RegionMonitor.stateExit) {
								regionState.state = initialState();
								this.deviceStates.put(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress(), regionState);
							}
							else if (regionState.state == RegionMonitor.stateDwell) {
								regionState.state = initialState();
								this.deviceStates.put(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress(), regionState);
							}
							else if (regionState.state == RegionMonitor.stateInside) {
								regionState.state = RegionMonitor.stateInside;
								this.deviceStates.put(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress(), regionState);
							}
							System.out.println("MonitorLog:nowState:" + regionState.state);
						}
						else {
							System.out.println("MonitorLog:multi not containsKey");
							System.out.println("MonitorLog:device:" + ((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress());
							System.out.println("MonitorLog:region:" + ((SKYRegion) this.regions.get(j)).getDeviceAddress() + "," + ((SKYRegion) this.regions.get(j)).getProximityUUID() + "," + ((SKYRegion) this.regions.get(j)).getMajor() + "," + ((SKYRegion) this.regions.get(j)).getMinor());
							final RegionState regionState = new RegionState(this);
							regionState.seen = true;
							this.deviceStates.put(((PriviLinMultiIDs) multiBeaconsList.get(k)).getDeviceAddress(), regionState);
							System.out.println("MonitorLog:nowState:" + regionState.state);
						}
					}
				}
			}
			// For a device not seen in this call, state 0, enter or inside becomes exit and is
			// reported. A second unseen call turns exit into dwell, with no event.
			for (final Map.Entry state : (Set<Map.Entry>) this.deviceStates.entrySet()) {
				final RegionState regionState3 = (RegionState) state.getValue();
				if (!regionState3.seen) {
					System.out.println("MonitorLog:not scan:" + (String) state.getKey());
					System.out.println("MonitorLog:lastState:" + regionState3.state);
					if (regionState3.state == initialState() || regionState3.state == RegionMonitor.stateEnter || regionState3.state == RegionMonitor.stateInside) {
						regionState3.state = RegionMonitor.stateExit;
					}
					else if (regionState3.state == RegionMonitor.stateDwell || regionState3.state == RegionMonitor.stateExit) {
						regionState3.state = RegionMonitor.stateDwell;
					}
					System.out.println("MonitorLog:nowState:" + regionState3.state);
					if (regionState3.state == RegionMonitor.stateExit) {
						// Exit is reported once for each registered region that equals the stored
						// region. If that region has since been removed, no exit is reported.
						for (int i = 0; i < this.regions.size(); ++i) {
							if (((SKYRegion) this.regions.get(i)).equals(regionState3.region)) {
								System.out.println("MonitorLog:add region:" + regionState3.region.getIdentifier());
								stateList.add(RegionMonitor.stateExit);
								regionsList.add((SKYRegion) this.regions.get(i));
							}
						}
					}
				}
				// every device must be seen again in the next scan
				regionState3.seen = false;
			}
		}
		catch (Exception ex) {}
		return stateList;
	}

	public final void addRegion(final SKYRegion region) {
		synchronized (this.regions) {
			this.regions.add(region);
		}
	}

	public final void removeRegion(final SKYRegion region) {
		synchronized (this.regions) {
			this.regions.remove(region);
		}
	}

	public final int regionCount() {
		return this.regions.size();
	}
}
