package com.evdetro.recyclebundle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one list row; its main view is the row itself, on which BaseRecyclerAdapter sets the
 * click listeners.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * The same object as the holder's itemView.
     */
    public View mView;

    /**
     * Wraps a row view and keeps that same view in a public field, so getMainView always returns
     * the holder's itemView.
     */
    public BaseHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
    }

    public View getMainView() {
        return this.mView;
    }
}
