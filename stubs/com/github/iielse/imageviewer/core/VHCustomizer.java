// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// lets the app set up each item's views.
package com.github.iielse.imageviewer.core;

import androidx.recyclerview.widget.RecyclerView;

public interface VHCustomizer {
    void initialize(int type, RecyclerView.ViewHolder viewHolder);

    void bind(int type, Photo data, RecyclerView.ViewHolder viewHolder);
}
