// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// loads an item into the viewer's views.
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

public interface ImageLoader {
    void load(ImageView view, Photo data, RecyclerView.ViewHolder viewHolder);

    void load(SubsamplingScaleImageView2 subsamplingView, Photo data, RecyclerView.ViewHolder viewHolder);

    void load(ExoVideoView2 exoVideoView, Photo data, RecyclerView.ViewHolder viewHolder);
}
