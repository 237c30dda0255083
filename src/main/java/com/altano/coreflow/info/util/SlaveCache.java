/*
 * Caches Slave and SlaveItem objects by integer index, plus a list of Field, in one lazily created
 * static instance. getSlave and getSlaveItem return null for an index that was never stored, and
 * clear empties all three collections.
 */
package com.altano.coreflow.info.util;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlaveCache {
    public static SlaveCache instance = null;

    public SlaveCache(){
        slaves = new HashMap<>();
        slaveItems = new HashMap<>();
        fields = new ArrayList<>();
    }

    public Map<Integer, Slave> slaves = null;
    public Map<Integer, SlaveItem> slaveItems = null;
    public List<Field> fields = null;

    public static SlaveCache getInstance(){
        if(instance == null){
            instance = new SlaveCache();
        }
        return instance;
    }

    public void clear(){
        slaves.clear();
        slaveItems.clear();
        fields.clear();
    }

    public Slave getSlave(Integer index){
        return slaves.get(index);
    }


    /**
     * The lookup is a HashMap get, so a missing index returns null rather than throwing, as a null
     * index does when no null key was stored.
     */
    public SlaveItem getSlaveItem(Integer index){
        return slaveItems.get(index);
    }
}
