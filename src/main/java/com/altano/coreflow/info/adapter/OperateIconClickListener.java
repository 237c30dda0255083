/*
 * Forwards a row tap to the adapter's OnItemClickListener with the holder's adapter position, read
 * at click time rather than at bind time.
 */
package com.altano.coreflow.info.adapter;

import android.view.View;

public class OperateIconClickListener implements View.OnClickListener {

    public final OperateRecyclerAdapter parent;
    public final OperateRecyclerAdapter.OperateRecyclerHolder holder;

    public OperateIconClickListener(OperateRecyclerAdapter parent, OperateRecyclerAdapter.OperateRecyclerHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        parent.listener.onItemClick(holder.getAdapterPosition());
    }
}
