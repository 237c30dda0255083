/*
 * Callback with a single no-argument method, fired on a refresh request.
 */
package com.altano.coreflow.workflow.datasource.inter;

public interface RefreshListener {
    void onRefresh();
}
