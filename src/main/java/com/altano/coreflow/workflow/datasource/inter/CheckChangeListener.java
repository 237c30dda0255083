/*
 * Callback reporting a new checked state together with the position of the item it belongs to.
 */
package com.altano.coreflow.workflow.datasource.inter;

public interface CheckChangeListener {
    void onCheckChanged(boolean checked,int position);
}
