/*
 * Collects BLE advertisements, parses them into beacon records, and keeps three views of them for
 * ranging and monitoring: the latest record per address, multi-ID devices with the sub-beacons
 * seen from them, and a per-address history stored newest first. Scan threads add raw results
 * through addScanResult, and processScanResults later drains them, smoothing RSSI against earlier
 * sightings and recomputing distance. The timer tasks read freshness-filtered copies through the
 * getters, and removeExpired prunes stale entries. The instance monitor guards the pending
 * results, and the lock object guards the three beacon maps.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.config.BeaconPacketCodec;
import com.privilin.sdk.utils.DataConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BeaconCache {
	private static BeaconCache instance = null;

	/**
	 * Latest plain-beacon record per device address; records flagged as multi-ID devices never
	 * land here.
	 */
	private Map<String, PriviLin> beaconMap;
	/**
	 * One record per multi-ID device address, each holding the list of sub-beacons heard from that
	 * device.
	 */
	private Map<String, PriviLinMultiIDs> multiIdsMap;
	private Map<BluetoothDevice, BleScanResult> pendingScanResults; //received scan results to be parsed
	private List<PriviLin> parsedBeacons; //parsed beacons
	private Map<String, LinkedList<PriviLin>> historyMap; //used for cache beacons for ranging

	/**
	 * Guards beaconMap, multiIdsMap and historyMap; pendingScanResults and parsedBeacons are
	 * touched only inside methods synchronized on the instance.
	 */
	private Object lock;

	/**
	 * Freshness window used by the getters: an entry is returned only while it is less than this
	 * many milliseconds old. Unlike the two static timeouts, it can be changed through
	 * setCacheTimeMillisecond.
	 */
	private int cacheTimeMillisecond = 5 * 1000;
	private static long beaconTimeoutMillisecond = 5 * 1000; //beyond this timeout, remove this beacon
	private static long historyTimeoutMillisecond = 8 * 1000; //beyond this timeout, remove this beacon from history

	private BeaconCache(){
		beaconMap = new HashMap<String, PriviLin>();
		multiIdsMap = new HashMap<String, PriviLinMultiIDs>();
		pendingScanResults = new HashMap<BluetoothDevice, BleScanResult>();
		historyMap = new HashMap<String, LinkedList<PriviLin>>();
		parsedBeacons = new ArrayList<PriviLin>();

		lock = new Object();
	}

	/**
	 * Folds one parsed sub-beacon into the stored record for its device, or stores the record on
	 * first sighting. It runs under lock, and its flag check repeats the caller's, so records that
	 * are not flagged as 1 are ignored.
	 */
	private void mergeMultiIdsBeacon(PriviLinMultiIDs multiIDs, PriviLin beacon){
		if(multiIDs == null){
			return;
		}

		if(multiIDs.isSeekcyBeacon() == 1)
		{
			synchronized(lock){
				if(multiIdsMap.containsKey(multiIDs.getDeviceAddress())){
					List<PriviLin> oldList = multiIdsMap.get(multiIDs.getDeviceAddress()).getBeaconList();
					List<PriviLin> newList = new ArrayList<PriviLin>();
					boolean isBeaconInList = false;

					if(oldList == null || oldList.size() == 0){
						newList.add(beacon);
					}
					else {
						// Rebuilds the sub-beacon list in its old order: an entry with the same
						// address is replaced in place by the new beacon, and a beacon not yet
						// listed is appended at the end.
						for(int i = 0; i < oldList.size(); i++){
							if(oldList.get(i).getDeviceAddress().equals(beacon.getDeviceAddress())){
								isBeaconInList = true;

								// Example: an old RSSI of -71 and a new RSSI of -80 less than 3 s
								// apart give (-80 + -71) / 2 = -75 after integer division, and the
								// distance is then recomputed from that value.
								if(beacon.getTimestampMillisecond() - oldList.get(i).getTimestampMillisecond() < 3 * 1000){
									beacon.setRssi((beacon.getRssi() + oldList.get(i).getRssi()) / 2);
									beacon.setDistance(BeaconPacketCodec.estimateDistance(beacon.getMeasuredPower(), beacon.getRssi()));
								}

								newList.add(beacon);
							}else{
								newList.add(oldList.get(i));
							}
						}

						if(!isBeaconInList){
							newList.add(beacon);
						}
					}


					// The fields below are copied only when the new packet carries a real value.
					// "Unknown" for the name, 100 for the temperature and -1 for the rest keep the
					// stored value, so a packet lacking a field does not erase it.
					multiIdsMap.get(multiIDs.getDeviceAddress()).setTimestampMillisecond(multiIDs.getTimestampMillisecond());
					multiIdsMap.get(multiIDs.getDeviceAddress()).setBeaconList(newList);

					if(!multiIDs.getDeviceName().equals("Unknown")) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setDeviceName(multiIDs.getDeviceName());
					}
					if(multiIDs.getHardwareVersion() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setHardwareVersion(multiIDs.getHardwareVersion());
					}
					if(multiIDs.getFirmwareVersionMajor() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setFirmwareVersionMajor(multiIDs.getFirmwareVersionMajor());
					}
					if(multiIDs.getFirmwareVersionMinor() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setFirmwareVersionMinor(multiIDs.getFirmwareVersionMinor());
					}
					if(multiIDs.getIntervalMillisecond() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setIntervalMillisecond(multiIDs.getIntervalMillisecond());
					}
					if(multiIDs.getBattery() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setBattery(multiIDs.getBattery());
					}
					if(multiIDs.getTemperature() != 100) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setTemperature(multiIDs.getTemperature());
					}
					if(multiIDs.getTemperatureUpdateSecond() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setTemperatureUpdateSecond(multiIDs.getTemperatureUpdateSecond());
					}
					if(multiIDs.isLocked() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setLocked(multiIDs.isLocked());
					}
					if(multiIDs.isEncrypted() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setEncrypted(multiIDs.isEncrypted());
					}
					if(multiIDs.isSeekcyBeacon() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setSeekcyBeacon(multiIDs.isSeekcyBeacon());
					}
					if(multiIDs.getLedState() != -1) {
						multiIdsMap.get(multiIDs.getDeviceAddress()).setLedState(multiIDs.getLedState());
					}

				}else {
					// A first sighting is stored only when its hardware version is known;
					// otherwise nothing is kept for this device on this pass.
					if(multiIDs.getHardwareVersion() != -1) {
						multiIDs.addBeaconList(beacon);
						multiIdsMap.put(multiIDs.getDeviceAddress(), multiIDs);
					}
				}
			}
		}
	}

	/**
	 * Returns true when the beacon fails any constrained field of the region; a null region
	 * matches everything. The sentinel strings and -1 mark unconstrained fields. Example: a region
	 * with major 3 and minor -1 accepts a beacon with major 3 and minor 7.
	 */
	private static boolean isNotInRegion(PriviLin beacon, SKYRegion region) {
		if(region != null) {
			if(region.getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") == false) {
				if(region.getDeviceAddress().equals(beacon.getDeviceAddress()) == false) {
					return true;
				}
			}

			if(region.getProximityUUID().equals("FALSE_PROXIMITY_UUID") == false) {
				if(region.getProximityUUID().equals(beacon.getProximityUUID()) == false) {
					return true;
				}
			}

			if(region.getMajor() != -1) {
				if(region.getMajor() != beacon.getMajor()) {
					return true;
				}
			}

			if(region.getMinor() != -1) {
				if(region.getMinor() != beacon.getMinor()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Get the singleton instance of BeaconCache
	 * @return The singleton instance of BeaconCache
	 */
	public synchronized static BeaconCache getInstance(){
		if(instance == null)
		{
			instance = new BeaconCache();
		}
		return instance;
	}

	/**
	 * Add received scan result to cache
	 * @param bluetoothDevice The bluetooth device received
	 * @param RSSI The RSSI of the device when received
	 * @param scanRecord The scan record of the device when received
	 */
	public final synchronized void addScanResult(BluetoothDevice bluetoothDevice, int RSSI, byte[] scanRecord) {
		// Keyed by device, so a second advertisement from the same device before the next
		// processScanResults pass replaces the first, and only the newest one is parsed.
		BleScanResult scanResult = new BleScanResult(bluetoothDevice, scanRecord, RSSI);
		pendingScanResults.put(bluetoothDevice, scanResult);
	}

	/**
	 * @param region The region you want to range. If you want to range all beacons, set region as null
	 * @return Ranged beacon list
	 */
	public final List<PriviLin> getBeaconsInRegion(SKYRegion region) {
		List<PriviLin> listTemp = new ArrayList<PriviLin>();

		synchronized (lock) {
			Iterator<Map.Entry<String, PriviLin>> iterator = beaconMap.entrySet().iterator();

			long curent = DataConvertUtils.getCurrentTimestampMillisecond();

			while(iterator.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iterator.next();
				@SuppressWarnings("unchecked")
				String uuid = (String)entry.getKey();
				@SuppressWarnings("unchecked")
				PriviLin beacon = (PriviLin)entry.getValue();

				if(uuid != null) {
					if(isNotInRegion(beacon, region)) {
						continue;
					}
					// Freshness is only a filter here; stale entries stay in the map until
					// removeExpired drops them. The returned list is new, but its elements are the
					// cached objects themselves.
					if(curent - beacon.getTimestampMillisecond() < cacheTimeMillisecond) {
						listTemp.add(beacon);
					}
				}
			}

			return listTemp;
		}
	}

	/**
	 * @param region The region you want to range. If you want to range all beacons, set region as null
	 * @return Ranged multi-ids list
	 */
	public final List<PriviLinMultiIDs> getMultiIdsInRegion(SKYRegion region) {
		List<PriviLinMultiIDs> listTemp = new ArrayList<PriviLinMultiIDs>();

		synchronized (lock) {
			Iterator<Map.Entry<String, PriviLinMultiIDs>> iterator = multiIdsMap.entrySet().iterator();

			long curent = DataConvertUtils.getCurrentTimestampMillisecond();

			while(iterator.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iterator.next();
				@SuppressWarnings("unchecked")
				String uuid = (String)entry.getKey();
				@SuppressWarnings("unchecked")
				PriviLinMultiIDs multiIDsBeacon = (PriviLinMultiIDs)entry.getValue();

				if(uuid != null) {
					boolean isInRegion = true;

					if(region != null) {
						// Only the device address is tested for multi-ID records; UUID, major and
						// minor in the region are not used here.
						if(region.getDeviceAddress().equals("FALSE_DEVICE_ADDRESS") == false) {
							if(region.getDeviceAddress().equals(multiIDsBeacon.getDeviceAddress()) == false) {
								isInRegion = false;
							}
						}
					}

					if(isInRegion == false) {
						continue;
					}
					if(curent - multiIDsBeacon.getTimestampMillisecond() < cacheTimeMillisecond) {
						listTemp.add(multiIDsBeacon);
					}
				}
			}

			return listTemp;
		}
	}

	/**
	 * @param region The region you want to range. If you want to range all beacons, set region as null
	 * @return History beacon map
	 */
	@SuppressWarnings("unchecked")
	public final Map<String, LinkedList<PriviLin>> getHistoryInRegion(SKYRegion region) {
		HashMap<String, LinkedList<PriviLin>> map = new HashMap<String, LinkedList<PriviLin>>();

		synchronized (lock) {
			for (@SuppressWarnings("rawtypes")
			Map.Entry entry : historyMap.entrySet()) {
				String address = (String)entry.getKey();
				LinkedList<PriviLin> beaconList = (LinkedList<PriviLin>)entry.getValue();

				if(address != null) {
					if(beaconList.size() > 0) {
						// Only the newest entry of each history list is tested against the region.
						// The value put in the map is a copy of the list from historyMap.
						if(isNotInRegion(beaconList.get(0), region)) {
							continue;
						}

						map.put(beaconList.get(0).getDeviceAddress(), new LinkedList<PriviLin>(beaconList));
					}
				}
			}

			return map;
		}
	}

	/**
	 * @return Scanned beacon list without region information
	 */
	public final List<PriviLin> getBeaconList() {
		List<PriviLin> listTemp = new ArrayList<PriviLin>();
		long curent = DataConvertUtils.getCurrentTimestampMillisecond();

		synchronized (lock) {
			Iterator<Map.Entry<String, PriviLin>> iterator = beaconMap.entrySet().iterator();


			while(iterator.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iterator.next();
				@SuppressWarnings("unchecked")
				String uuid = (String)entry.getKey();
				@SuppressWarnings("unchecked")
				PriviLin beacon = (PriviLin)entry.getValue();

				if(uuid != null) {
					// Same freshness filter as getBeaconsInRegion, without any region test.
					if(curent - beacon.getTimestampMillisecond() < cacheTimeMillisecond) {
						listTemp.add(beacon);
					}
				}
			}
		}
		return listTemp;
	}

	/**
	 * Remove expired beacon from beaconMap, multiIdsMap, historyMap
	 */
	public final void removeExpired(){
		long current = DataConvertUtils.getCurrentTimestampMillisecond();

		synchronized(lock){
			Iterator<Map.Entry<String, PriviLin>> iterator = beaconMap.entrySet().iterator();
			while(iterator.hasNext()){
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iterator.next();
				@SuppressWarnings("unchecked")
				PriviLin beacon = (PriviLin)entry.getValue();

				// Strictly greater than: at a current time of 10000, a beacon stamped 4000 is 6000
				// ms old and is removed, while one stamped exactly 5000 stays.
				if(current - beacon.getTimestampMillisecond() > beaconTimeoutMillisecond){
					iterator.remove();
				}
			}

			Iterator<Map.Entry<String, PriviLinMultiIDs>> iteratorMultiIDs = multiIdsMap.entrySet().iterator();
			while(iteratorMultiIDs.hasNext()){
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iteratorMultiIDs.next();
				@SuppressWarnings("unchecked")
				PriviLinMultiIDs beacon = (PriviLinMultiIDs)entry.getValue();

				if(current - beacon.getTimestampMillisecond() > beaconTimeoutMillisecond){
					iteratorMultiIDs.remove();
				}else{
					// A surviving device still loses each sub-beacon that is older than the
					// timeout on its own.
					Iterator<PriviLin> iteratorBeacon = beacon.getBeaconList().iterator();
					while(iteratorBeacon.hasNext()){
						PriviLin beaconT = iteratorBeacon.next();
						if(current - beaconT.getTimestampMillisecond() > beaconTimeoutMillisecond){
							iteratorBeacon.remove();
						}
					}
				}
			}

			Iterator<Map.Entry<String, LinkedList<PriviLin>>> iteratorHistory = historyMap.entrySet().iterator();
			while(iteratorHistory.hasNext()){
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iteratorHistory.next();
				@SuppressWarnings("unchecked")
				LinkedList<PriviLin> beaconList = (LinkedList<PriviLin>)entry.getValue();

				// The list is newest first (addFirst), so the tail holds the oldest entry; popping
				// from the tail stops at the first entry younger than 8 s.
				while(beaconList.size() > 0 && (current - ((LinkedList<PriviLin>)entry.getValue()).getLast().getTimestampMillisecond() > historyTimeoutMillisecond)){
					((LinkedList<PriviLin>)entry.getValue()).removeLast();
				}

				// Empty history lists are dropped, so getHistoryInRegion and getHistory never see
				// an address without entries.
				if(((LinkedList<PriviLin>)entry.getValue()).size() == 0){
					iteratorHistory.remove();
				}
			}

		}
	}

	/**
	 * Affects only what the getters return; removal still follows the static timeouts in
	 * removeExpired.
	 */
	public final void setCacheTimeMillisecond(int time){
		cacheTimeMillisecond = time;
	}

	/**
	 * Parse pending scan results to beacon
	 * Merge beacons with multi-id beacons if needed
	 * Cache history beacons
	 */
	public final synchronized void processScanResults(){
		// One try covers the whole pass. An exception from any result ends the pass silently and
		// drops the pending results, so none is parsed twice; the unparsed ones come again with
		// the next scan.
		try{
			// parsedBeacons holds only the beacons parsed in the current pass.
			parsedBeacons.clear();
			for(@SuppressWarnings("rawtypes")
			Map.Entry entry : pendingScanResults.entrySet()){
				@SuppressWarnings("unchecked")
				BluetoothDevice device = (BluetoothDevice)entry.getKey();
				@SuppressWarnings("unchecked")
				BleScanResult scanResult = (BleScanResult)entry.getValue();

				if(device == null){
					continue;
				}

				// A fresh multi-ID record for each result; parseAdvertisement fills it alongside
				// the returned beacon.
				PriviLinMultiIDs multiIDs = new PriviLinMultiIDs();
				PriviLin beacon = BeaconPacketCodec.parseAdvertisement(scanResult, multiIDs);

				// Unparseable packets and RSSI values of 0 or above are skipped, and they enter
				// none of the maps.
				if(beacon == null || beacon.getRssi() >= 0){
					continue;
				}

				parsedBeacons.add(beacon);

				synchronized (lock) {
					LinkedList<PriviLin> list;
					if(historyMap.containsKey(beacon.getDeviceAddress())){
						list = historyMap.get(beacon.getDeviceAddress());

						if(list != null){
							// Weighted smoothing against the newest history entry: with a new RSSI
							// of -80 and a previous one of -70 less than 3 s apart, the result is
							// (int)(-48 - 28) = -76. The same object is then stored in the history
							// and in beaconMap or the multi-ID list, so the averaging further down
							// also changes this history entry.
							if(beacon.getTimestampMillisecond() - list.getFirst().getTimestampMillisecond() < 3 * 1000){
								beacon.setRssi((int)(beacon.getRssi() * 0.6 + list.getFirst().getRssi() * 0.4));
								beacon.setDistance(BeaconPacketCodec.estimateDistance(beacon.getMeasuredPower(), beacon.getRssi()));
							}

							// The new beacon goes to the head, which keeps each history list
							// ordered newest first.
							historyMap.get(beacon.getDeviceAddress()).addFirst(beacon);
						}else{
							list = new LinkedList<PriviLin>();
							list.addFirst(beacon);
							historyMap.put(beacon.getDeviceAddress(), list);
						}
					}else{
						list = new LinkedList<PriviLin>();
						list.addFirst(beacon);
						historyMap.put(beacon.getDeviceAddress(), list);
					}
				}

				// Flagged records go only to multiIdsMap; every other beacon replaces the
				// per-address entry in beaconMap.
				if(multiIDs.isSeekcyBeacon() == 1){
					mergeMultiIdsBeacon(multiIDs, beacon);
				}else {
					PriviLin beaconTem = beaconMap.get(beacon.getDeviceAddress());
					if(beaconTem != null)
					{
						// Plain average with the previous record, applied after the history
						// smoothing above. For example, -76 and -70 give -73.
						if(beacon.getTimestampMillisecond() - beaconTem.getTimestampMillisecond() < 3 * 1000){
							beacon.setRssi((beacon.getRssi() + beaconTem.getRssi()) / 2);
							beacon.setDistance(BeaconPacketCodec.estimateDistance(beacon.getMeasuredPower(), beacon.getRssi()));
						}

						// Keeps a decrypted address learned earlier when the new packet carries
						// only the sentinel.
						if(beacon.getDeviceAddressDecrypt().equals("FALSE_DEVICE_ADDRESS") && !beaconTem.getDeviceAddressDecrypt().equals("FALSE_DEVICE_ADDRESS")){
							beacon.setDeviceAddressDecrypt(beaconTem.getDeviceAddressDecrypt());
						}

						synchronized (lock) {
							beaconMap.put(beacon.getDeviceAddress(), beacon);
						}
					}else {
						synchronized (lock) {
							beaconMap.put(beacon.getDeviceAddress(), beacon);
						}
					}
				}
			}

			// Results are cleared only after the whole map has been walked, so any added during
			// the pass are dropped as well.
			pendingScanResults.clear();
		}catch(Exception ex){
			pendingScanResults.clear();
		}
	}

	/**
	 * @return Scanned multi-ids list without region information
	 */
	public final List<PriviLinMultiIDs> getMultiIds() {
		List<PriviLinMultiIDs> listTemp = new ArrayList<PriviLinMultiIDs>();

		long curent = DataConvertUtils.getCurrentTimestampMillisecond();

		synchronized (lock) {
			Iterator<Map.Entry<String, PriviLinMultiIDs>> iterator = multiIdsMap.entrySet().iterator();

			while(iterator.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iterator.next();
				@SuppressWarnings("unchecked")
				String uuid = (String)entry.getKey();
				@SuppressWarnings("unchecked")
				PriviLinMultiIDs multiIDsBeacon = (PriviLinMultiIDs)entry.getValue();

				if(uuid != null) {
					if(curent - multiIDsBeacon.getTimestampMillisecond() < cacheTimeMillisecond) {
						listTemp.add(multiIDsBeacon);
					}
				}
			}

			return listTemp;
		}
	}

	/**
	 * @return The history map of ranged beacons
	 */
	@SuppressWarnings("unchecked")
	public final Map<String, LinkedList<PriviLin>> getHistory() {
		HashMap<String, LinkedList<PriviLin>> map = new HashMap<String, LinkedList<PriviLin>>();

		synchronized (lock) {
			// The values are copies of the history lists, so later changes do not show through.
			for(Map.Entry<String, LinkedList<PriviLin>> entry : historyMap.entrySet()) {
				map.put(entry.getKey(), new LinkedList<PriviLin>(entry.getValue()));
			}
		}

		return map;
	}

	/**
	 * Clear all caches
	 */
	public final void clear(){
		// Only the current-state maps are emptied; the history and the unprocessed scan results
		// are kept.
		synchronized(lock){
			beaconMap.clear();
			multiIdsMap.clear();
		}
	}
}
