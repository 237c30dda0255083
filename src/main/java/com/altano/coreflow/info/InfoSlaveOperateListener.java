/*
 * Reloads the slave info list on its host page after operations that change data, but only while
 * the host has a load listener.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;

public class InfoSlaveOperateListener extends InfoOperateHandler {
    public final InfoListPageHost presenter;

    public InfoSlaveOperateListener(InfoListPageHost presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResultCode(int resultCode) {
        // Only result codes 2, 1 and 10 trigger a reload; any other code is ignored.
        if (resultCode == 2 || resultCode == 1 || resultCode == 10) {
            if (presenter.loadListener != null) {
                presenter.reload();
            }
        }
    }

    @Override
    public void onDataChanged() {
        if (presenter.loadListener != null) {
            presenter.reload();
        }
    }
}
