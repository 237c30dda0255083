package com.evdetro.recyclebundle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder used by BaseRecyclerAdapter: its main view is the item view, which receives the
 * adapter's click, long-click and height callbacks.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View getMainView() {
        return itemView;
    }
}
