/*
 * Callback with a single no-argument method, fired on a dismiss event.
 */
package com.altano.coreflow.workflow.datasource.inter;

public interface DismissListener {
    void onDismiss();
}
