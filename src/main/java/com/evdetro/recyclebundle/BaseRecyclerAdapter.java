/*
 * Base adapter that attaches optional click, long-click and one-shot height callbacks to each
 * bound holder's main view. The setters store the listeners, and they are only read at bind time,
 * so a listener set later reaches a holder only when that holder is bound again.
 */
package com.evdetro.recyclebundle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<V extends BaseHolder> extends RecyclerView.Adapter<V> {
    public OnItemClickListener onItemClickListener;
    private OnItemHeightChangedListener onItemHeightChangedListener;
    /**
     * Starts true. The first bind that queues a height callback clears it, and later binds skip
     * the callback until needCalcItemHeight(true) turns it back on.
     */
    private boolean needCalcItemHeight = true;
    public OnItemLongClickListener onItemLongClickListener;

    public void needCalcItemHeight(boolean need) {
        this.needCalcItemHeight = need;
    }

    public void onBindViewHolder(final V holder, final int position) {
        if (this.onItemClickListener != null) {
            holder.getMainView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reports the position captured when this holder was bound, along with the
                    // holder itself.
                    BaseRecyclerAdapter.this.onItemClickListener.onItemClick(v, position, holder);
                }
            });
        }
        if (this.onItemLongClickListener != null) {
            holder.getMainView().setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return BaseRecyclerAdapter.this.onItemLongClickListener.onItemLongClick(v, position);
                }
            });
        }
        // Both a height listener and the flag are required. The flag is cleared before posting, so
        // one arming queues one callback: ten binds after arming post once. The callback runs
        // later from the view's post queue and always passes 0 as its second argument.
        if (this.onItemHeightChangedListener != null && this.needCalcItemHeight) {
            this.needCalcItemHeight = false;
            holder.getMainView().post(new Runnable() {
                public void run() {
                    BaseRecyclerAdapter.this.onItemHeightChangedListener.change(holder, 0);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {
        this.onItemClickListener = onItemClickListener2;
    }

    public void setOnItemHeightChanged(OnItemHeightChangedListener onItemHeightChangedListener2) {
        this.onItemHeightChangedListener = onItemHeightChangedListener2;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener2) {
        this.onItemLongClickListener = onItemLongClickListener2;
    }

    public interface OnItemHeightChangedListener {
        void change(Object obj, int i);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int i);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder);
    }
}
