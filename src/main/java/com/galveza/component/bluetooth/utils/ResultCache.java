package com.galveza.component.bluetooth.utils;

import com.clj.fastble.data.BleDevice;


import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map of scan results, keyed by string.
 */
public class ResultCache {
  public static ResultCache instance;
  public Map<String, BleDevice> entries = null;

  /**
   * Gets the single instance of ResultCache.
   *
   * @return single instance of ResultCache
   */
  public static ResultCache getInstance() {
    // The instance is created on the first call and reused afterwards.
    if (instance == null) {
      instance = new ResultCache();
    }
    return instance;
  }

  /**
   * Instantiates a new result cache.
   */
  public ResultCache() {
    entries = new HashMap<String, BleDevice>();
  }

}
