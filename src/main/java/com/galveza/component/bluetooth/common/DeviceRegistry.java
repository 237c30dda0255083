package com.galveza.component.bluetooth.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scan listeners in a plain list that callers read and modify directly.
 */
public class DeviceRegistry {

  public List<ScanCallback> listeners = new ArrayList<ScanCallback>();
  
  /**
   * Lazily created holder of the single instance.
   */
  public static class Holder {
    /**
     * Created when Holder is first touched, through JVM class initialization.
     */
    public static final DeviceRegistry INSTANCE = new DeviceRegistry();
  }

  
}
