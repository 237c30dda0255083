/*
 * Click listener that, on every click, starts loading node info through
 * OperateHandler.loadNodeInfo with the handler held by its OperateSubmitCallback.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class CommissionClickListener implements View.OnClickListener {

    public final OperateSubmitCallback holder;

    public CommissionClickListener(OperateSubmitCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OperateHandler.loadNodeInfo(holder.handle);
    }
}
