// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// show() reads the pictures from the data provider and keeps them, without opening a viewer.
package com.github.iielse.imageviewer;

import android.content.Context;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.Transformer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.core.ViewerCallback;

import java.util.List;

public class ImageViewerBuilder {
    private final DataProvider dataProvider;
    private final long initKey;
    private List<? extends Photo> photos;

    public ImageViewerBuilder(Context context, ImageLoader imageLoader, DataProvider dataProvider, Transformer transformer, long initKey) {
        this.dataProvider = dataProvider;
        this.initKey = initKey;
    }

    public ImageViewerBuilder setVHCustomizer(VHCustomizer vhCustomizer) {
        return this;
    }

    public ImageViewerBuilder setViewerCallback(ViewerCallback viewerCallback) {
        return this;
    }

    public void show() {
        photos = dataProvider.loadInitial();
    }
}
