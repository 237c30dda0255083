package com.privilin.sdk.locate;

import com.privilin.sdk.config.PriviLinCellsSituation;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** A beacon that broadcasts several IDs (one PriviLin per used cell). */
public class PriviLinMultiIDs extends PriviLin {
    private List<PriviLin> beaconList = new ArrayList<>();
    private PriviLinCellsSituation cellsSituation;

    public PriviLinMultiIDs() {
    }

    public List<PriviLin> getBeaconList() { return beaconList; }
    public void setBeaconList(List<PriviLin> list) { beaconList = list; }
    public void addBeaconList(PriviLin beacon) { beaconList.add(beacon); }
    public PriviLinCellsSituation getCellsSituation() { return cellsSituation; }
    public void setCellsSituation(PriviLinCellsSituation v) { cellsSituation = v; }
}
