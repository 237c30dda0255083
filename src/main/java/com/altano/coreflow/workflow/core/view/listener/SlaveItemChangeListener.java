/*
 * Row-level callback contract for a single slave table.
 */
package com.altano.coreflow.workflow.core.view.listener;

import com.galveza.flowbase.model.slave.SlaveItem;

/**
 * Told when one row of a slave table was changed or deleted.
 */
public interface SlaveItemChangeListener {

    void onItemChanged(SlaveItem item);

    void onItemDeleted(SlaveItem item);
}
