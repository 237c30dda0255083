package com.altano.coreflow.workflow.core.view.listener;

import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;

/**
 * Told when a slave table's rows were added or removed, or a row's values changed.
 */
public interface SlaveChangeListener {

    void onSlaveChanged(Slave slave);

    void onSlaveItemChanged(Slave slave, SlaveItem item);
}
