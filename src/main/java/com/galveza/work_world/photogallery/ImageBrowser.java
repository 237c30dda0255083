/*
 * Opens a picture viewer over a list of items at a starting index. PictureDataSource turns the
 * list into viewer items, PhotoImageLoader draws each one, and PhotoItemHandler adds tap, rotate
 * and long-press handling.
 */
package com.galveza.work_world.photogallery;

import com.github.iielse.imageviewer.SimpleStartViewTransformer;
import com.github.iielse.imageviewer.ImageViewerBuilder;
import android.annotation.SuppressLint;
import android.view.View;

import com.github.iielse.imageviewer.def.DefaultViewerCallback;


import java.util.List;

public class ImageBrowser {
    @SuppressLint("CheckResult")
    public static void show(View launcher, List items, int index) {
        PhotoImageLoader photoImageLoader = new PhotoImageLoader();
        PictureDataSource pictureDataSource = new PictureDataSource(items);
        // launcher serves both as the start view of the opening transition and as the source of
        // the viewer's context.
        SimpleStartViewTransformer transition = new SimpleStartViewTransformer(launcher);
        ImageViewerBuilder builder = new ImageViewerBuilder(launcher.getContext(), photoImageLoader, pictureDataSource, transition, index);
        builder.setVHCustomizer(new PhotoItemHandler());
        builder.setViewerCallback(new DefaultViewerCallback());
        builder.show();
    }
}
