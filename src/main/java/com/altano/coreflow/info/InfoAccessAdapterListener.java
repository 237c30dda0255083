/*
 * Access listener for the info access adapter that only keeps a reference to its detail activity
 * and declares no methods itself.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.info.adapter.InfoAccessAdapter;

public class InfoAccessAdapterListener implements InfoAccessAdapter.AccessListener {
    public final InfoAccessDetailActivity activity;

    public InfoAccessAdapterListener(InfoAccessDetailActivity activity) {
        this.activity = activity;
    }
}
