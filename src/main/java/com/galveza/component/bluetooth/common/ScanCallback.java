/*
 * Receives scan results one BleDevice at a time through onResult.
 */
package com.galveza.component.bluetooth.common;

import com.clj.fastble.data.BleDevice;

public interface ScanCallback {
  public void onResult(BleDevice result);
}
