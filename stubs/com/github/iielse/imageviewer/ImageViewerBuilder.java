// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// show() reads the pictures from the data provider and opens the viewer screen (ImageViewerActivity) on the one of
// the initial key.
package com.github.iielse.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.Transformer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.core.ViewerCallback;

import java.util.List;

public class ImageViewerBuilder {
    /** The viewer the screen shows (one at a time). */
    static ImageViewerBuilder showing;

    private final Context context;
    final ImageLoader imageLoader;
    private final DataProvider dataProvider;
    private final long initKey;
    VHCustomizer vhCustomizer;
    private List<? extends Photo> photos;

    /**
     * The transformer is dropped here, so the viewer opens with no transition from the tapped
     * view, unlike the library, which uses it for that animation.
     */
    public ImageViewerBuilder(Context context, ImageLoader imageLoader, DataProvider dataProvider, Transformer transformer, long initKey) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.dataProvider = dataProvider;
        this.initKey = initKey;
    }

    public ImageViewerBuilder setVHCustomizer(VHCustomizer vhCustomizer) {
        this.vhCustomizer = vhCustomizer;
        return this;
    }

    public ImageViewerBuilder setViewerCallback(ViewerCallback viewerCallback) {
        return this;
    }

    public void show() {
        photos = dataProvider.loadInitial();
        if (photos == null || photos.isEmpty()) {
            return;
        }
        showing = this;
        Intent intent = new Intent(context, ImageViewerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The picture of the initial key, else the first. */
    Photo initialPhoto() {
        for (Photo photo : photos) {
            if (photo.id() == initKey) {
                return photo;
            }
        }
        return photos.get(0);
    }
}
