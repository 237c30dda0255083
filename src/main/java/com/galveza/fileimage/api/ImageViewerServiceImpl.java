/*
 * Opens a full-screen image viewer from two entry points: a Context, with no start transition, or
 * a source View, animating from that view. Both wrap files in PictureDataSource, load images
 * through ImageLoaderImpl, attach an ImageItemClickListener carrying hasFav and a
 * DefaultViewerCallback, then show the viewer. clickIndex picks the item the viewer opens on.
 */
package com.galveza.fileimage.api;

import com.github.iielse.imageviewer.ImageViewerBuilder;
import com.github.iielse.imageviewer.SimpleStartViewTransformer;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.iielse.imageviewer.def.DefaultViewerCallback;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.fileimage.viewer.EmptyImageViewProvider;
import com.galveza.fileimage.viewer.ImageItemClickListener;
import com.galveza.fileimage.viewer.ImageLoaderImpl;
import com.galveza.fileimage.viewer.PictureDataSource;


import java.util.List;

@Route(path = "/fileImagePath/api/imageViewer")
public class ImageViewerServiceImpl implements ImageViewerService {

    @Override
    public void showPicViewer(Context context, List files,int clickIndex, boolean hasFav) {
        ImageLoaderImpl pictureLoader = new ImageLoaderImpl();

        // 素材数据接口
        PictureDataSource picturesDataSource = new PictureDataSource(files);

        // clickIndex is passed to the builder to choose the first item shown.
        ImageViewerBuilder pictureViewer = new ImageViewerBuilder(context, pictureLoader,
            picturesDataSource,
            new EmptyImageViewProvider(), clickIndex);

        // hasFav is handed to the per-item customizer attached to each page.
        pictureViewer.setVHCustomizer(new ImageItemClickListener(hasFav));

        // 类的回调
        pictureViewer.setViewerCallback(new DefaultViewerCallback());

        // 显示
        pictureViewer.show();
    }

    @Override
    public void showPicViewer(View sourceView, List files, int clickIndex,boolean hasFav) {
        ImageLoaderImpl pictureLoader = new ImageLoaderImpl();

        // 素材数据接口
        PictureDataSource picturesDataSource = new PictureDataSource(files);

        // The source view is given to SimpleStartViewTransformer as the start point of the opening
        // animation.
        SimpleStartViewTransformer imageViewLoader = new SimpleStartViewTransformer(sourceView);

        ImageViewerBuilder pictureViewer = new ImageViewerBuilder(sourceView.getContext(), pictureLoader,
            picturesDataSource,
            imageViewLoader, clickIndex);

        pictureViewer.setVHCustomizer(new ImageItemClickListener(hasFav));

        // 类的回调
        pictureViewer.setViewerCallback(new DefaultViewerCallback());

        // 显示
        pictureViewer.show();
    }

    /**
     * Nothing to set up when the router initialises this service.
     */
    @Override
    public void init(Context context) {

    }

}
