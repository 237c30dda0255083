package com.galveza.component.bluetooth.common;

public interface ScanCallback {
  /**
   * Called with each scan result; the payload type is taken as is from the scanning library.
   */
  public void onResult(f.g.a.c.b result);
}
