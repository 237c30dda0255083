/*
 * Click listener that cancels the request of the FlowInstanceOperateHandler reached through its
 * FlowOperateCallback, using the static cancelRequest.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class OperateItemClickListener implements View.OnClickListener {

    public final FlowOperateCallback holder;

    public OperateItemClickListener(FlowOperateCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FlowInstanceOperateHandler.cancelRequest(holder.operate);
    }
}
