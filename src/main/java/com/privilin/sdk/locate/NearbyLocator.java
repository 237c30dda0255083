/*
 * Picks, from recent beacon readings, the devices judged nearby and ranks them. locate keeps up to
 * four readings per device that are younger than seven seconds, sorts the candidates into two
 * tiers, keeps the strongest cluster by RSSI, and scores it with push weights from 0 to 1. The
 * cut-off nearbyRssi comes from measuredPower and threshold. Until setThreshold picks a threshold
 * other than DEFAULT, locate returns an empty list.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.utils.DataConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* Class that analyze beacon's signals and determine if a device is
* nearby.
*/
public final class NearbyLocator {
	private int measuredPower;
	private PriviLinNearbyThreshold threshold;
	private int nearbyRssi;

	public NearbyLocator() {
		this.measuredPower = -59;
		this.threshold = PriviLinNearbyThreshold.DEFAULT;
		this.nearbyRssi = this.measuredPower;
	}

	/**
	 * Maps the threshold to an RSSI cut-off. With measuredPower -59, NEAR_1_METER gives -59,
	 * NEAR_3_METER -69, MIDDLE -77, and FAR always -100. DEFAULT leaves nearbyRssi as it was.
	 */
	private void updateNearbyRssi() {
		if (this.threshold == PriviLinNearbyThreshold.NEAR_1_METER) {
			this.nearbyRssi = this.measuredPower;
		}
		else if (this.threshold == PriviLinNearbyThreshold.NEAR_3_METER) {
			this.nearbyRssi = this.measuredPower - 10;
		}
		else if (this.threshold == PriviLinNearbyThreshold.MIDDLE) {
			this.nearbyRssi = this.measuredPower - 18;
		}
		else if (this.threshold == PriviLinNearbyThreshold.FAR) {
			this.nearbyRssi = -100;
		}
	}

	/**
	 * Each map value must be a LinkedList of PriviLin readings. Returns PriviLin copies sorted by
	 * push weight, highest first.
	 */
	public final List locate(final Map scanningRecord) {
		final List recommendBeacons = new ArrayList();
		if (this.threshold == PriviLinNearbyThreshold.DEFAULT) {
			return recommendBeacons;
		}
		final Map nearByEntities = new HashMap();
		final Iterator iterator = scanningRecord.entrySet().iterator();
		final long currentTimeMillis = DataConvertUtils.getCurrentTimestampMillisecond();
		while (iterator.hasNext()) {
			final Map.Entry next = (Map.Entry) iterator.next();
			final LinkedList linkedList = (LinkedList) next.getValue();
			final LinkedList filteredBeacons = new LinkedList();
			boolean havePass = false;
			if (((String) next.getKey()).equals("19:18:FC:00:7D:63")) {}
			int j = 0;
			// Stops at the first reading that is seven seconds old or older, so entries after it
			// are never looked at. A device passes if any kept reading beats nearbyRssi - 3, for
			// example above -72 when nearbyRssi is -69.
			while (j < linkedList.size() && j < 4 && currentTimeMillis - ((PriviLin) linkedList.get(j)).getTimestampMillisecond() < 7000L) {
				filteredBeacons.addLast((PriviLin) linkedList.get(j));
				if (!havePass && ((PriviLin) linkedList.get(j)).getRssi() > this.nearbyRssi - 3) {
					havePass = true;
				}
				++j;
			}
			if (filteredBeacons.size() > 0 && havePass) {
				// Keyed by the first reading's device address, not by the scan map's key.
				nearByEntities.put(((PriviLin) filteredBeacons.get(0)).getDeviceAddress(), filteredBeacons);
			}
			if (((String) next.getKey()).equals("19:18:FC:00:7D:63")) {}
		}
		final List filteredBeacons2 = new ArrayList();
		for (final Map.Entry nearbyEntity : (Set<Map.Entry>) nearByEntities.entrySet()) {
			final LinkedList linkedList2 = (LinkedList) nearbyEntity.getValue();
			final WeightedBeacon model = new WeightedBeacon(this, (PriviLin) linkedList2.get(0));
			boolean mobility = true;
			boolean isApproaching = false;
			int deviationCount = 0;
			int validCount = 0;
			// mobility holds while each reading is no stronger than the one before it; -60, -62,
			// -65 gives deviationCount 2 and so tier 1. Otherwise tier 2 needs the first reading
			// above nearbyRssi + 1 and at least two readings above nearbyRssi - 3; a device that
			// meets neither is dropped.
			for (int i = 0; i < linkedList2.size(); ++i) {
				if (i == 0 && ((PriviLin) linkedList2.get(i)).getRssi() > this.nearbyRssi + 1) {
					isApproaching = true;
				}
				if (((PriviLin) linkedList2.get(i)).getRssi() > this.nearbyRssi - 3) {
					++validCount;
				}
				if (i != 0) {
					if (mobility && ((PriviLin) linkedList2.get(i - 1)).getRssi() - ((PriviLin) linkedList2.get(i)).getRssi() >= 0) {
						++deviationCount;
					}
					else {
						mobility = false;
					}
				}
			}
			if (mobility && deviationCount >= 2) {
				model.setTier(1);
			}
			else {
				if (!isApproaching || validCount < 2) {
					continue;
				}
				model.setTier(2);
			}
			filteredBeacons2.add(model);
		}
		Collections.sort(filteredBeacons2, new RssiDescComparator(this));
		final List spareBeacons = new ArrayList();
		int highRssi = 0;
		// Keeps beacons from the strongest down until a step between neighbours exceeds 5 dB; -60,
		// -63, -70 keeps the first two. highRssi ends as the weakest RSSI kept.
		for (int k = 0; k < filteredBeacons2.size() && (k == 0 || ((WeightedBeacon) filteredBeacons2.get(k - 1)).getRssi() - ((WeightedBeacon) filteredBeacons2.get(k)).getRssi() <= 5); ++k) {
			spareBeacons.add((WeightedBeacon) filteredBeacons2.get(k));
			highRssi = ((WeightedBeacon) filteredBeacons2.get(k)).getRssi();
		}
		// Zero here means either nothing was kept or the last kept RSSI was exactly 0.
		if (highRssi == 0) {
			return recommendBeacons;
		}
		int maxWeight = 0;
		// Weight is the margin over the weakest kept RSSI, plus 3 for tier 1 or plus 1 for tier 2.
		// A tier 1 beacon at -60 and a tier 2 beacon at -63 get weights 6 and 1.
		for (int m = 0; m < spareBeacons.size(); ++m) {
			if (((WeightedBeacon) spareBeacons.get(m)).getTier() == 1) {
				((WeightedBeacon) spareBeacons.get(m)).setWeight(((WeightedBeacon) spareBeacons.get(m)).getRssi() - highRssi + 3);
			}
			else {
				((WeightedBeacon) spareBeacons.get(m)).setWeight(((WeightedBeacon) spareBeacons.get(m)).getRssi() - highRssi + 1);
			}
			if (((WeightedBeacon) spareBeacons.get(m)).getWeight() > maxWeight) {
				maxWeight = ((WeightedBeacon) spareBeacons.get(m)).getWeight();
			}
		}
		if (maxWeight == 0) {
			return recommendBeacons;
		}
		for (int m = 0; m < spareBeacons.size(); ++m) {
			// Divides by the largest weight and rounds to two places, so 6/6 gives 1.0 and 1/6
			// gives 0.17.
			final float pushWeightFloat = (float)((WeightedBeacon) spareBeacons.get(m)).getWeight() / (float)maxWeight;
			final float pushWeightRound = Math.round(pushWeightFloat * 100.0f) / 100.0f;
			((WeightedBeacon) spareBeacons.get(m)).setPushWeight(pushWeightRound);
			recommendBeacons.add(new PriviLin(((WeightedBeacon) spareBeacons.get(m)).toBeacon()));
		}
		Collections.sort(recommendBeacons, new PushWeightComparator(this));
		return recommendBeacons;
	}

	/**
	 * Recomputes nearbyRssi at once, so the two setters can be called in either order.
	 */
	public final void setThreshold(final PriviLinNearbyThreshold threshold) {
		this.threshold = threshold;
		this.updateNearbyRssi();
	}

	public final void setPhoneMeasuredPower(final int measuredPower) {
		this.measuredPower = measuredPower;
		this.updateNearbyRssi();
	}
}
