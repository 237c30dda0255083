package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Progress of a firmware image being sent block by block (16 bytes a block). */
public class BlockState {
    public final OadUpdater owner;
    public short blockNumber;
    public short blockCount;
    public int offset;

    public BlockState(OadUpdater owner, byte unused) {
        this.owner = owner;
    }
}
