package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** What to write to a multi-ID beacon: its cells and broadcast interval. */
public class PriviLinConfigMultiIDs {
    private PriviLinCellsSituation cellsSituation;
    private int intervalMillisecond;

    public PriviLinCellsSituation getCellsSituation() { return cellsSituation; }
    public int getIntervalMillisecond() { return intervalMillisecond; }
}
