/*
 * Keeps lists of FlowCustomClass.Option in one shared instance, keyed by an Integer order, so one
 * caller can store a list under a number and another can later fetch it through getInstance() or
 * drop it with remove.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BigDataCache {
    private static BigDataCache cache = null;

    private BigDataCache() {
    }

    public static BigDataCache getInstance() {
        if (cache == null) {
            cache = new BigDataCache();
        }
        return cache;
    }

    /**
     * A second put under the same order replaces the earlier list. get returns null for an order
     * that was never put or has been removed.
     */
    private Map<Integer, ArrayList<FlowCustomClass.Option>> map = new HashMap<>();

    public ArrayList<FlowCustomClass.Option> get(Integer order) {
        return map.get(order);
    }

    public void put(Integer order, ArrayList<FlowCustomClass.Option> options) {
        map.put(order, options);
    }

    public void remove(Integer order) {
        map.remove(order);
    }


}
