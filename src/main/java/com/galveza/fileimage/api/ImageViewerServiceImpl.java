package com.galveza.fileimage.api;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.iielse.imageviewer.def.DefaultViewerCallback;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.fileimage.viewer.EmptyImageViewProvider;
import com.galveza.fileimage.viewer.ImageItemClickListener;
import com.galveza.fileimage.viewer.ImageLoaderImpl;
import com.galveza.fileimage.viewer.PictureDataSource;

import f.k.a.a.b;
import f.k.a.a.f_2;

import java.util.List;

/**
 * Both overloads build the same viewer; they differ only in the transition view provider.
 */
@Route(path = "/fileImagePath/api/imageViewer")
public class ImageViewerServiceImpl implements ImageViewerService {

    @Override
    public void showPicViewer(Context context, List files,int clickIndex, boolean hasFav) {
        ImageLoaderImpl pictureLoader = new ImageLoaderImpl();

        // 素材数据接口
        PictureDataSource picturesDataSource = new PictureDataSource(files);

        // An empty view provider means the viewer opens without an animation from a source
        // thumbnail.
        f_2 pictureViewer = new f_2(context, pictureLoader,
            picturesDataSource,
            new EmptyImageViewProvider(), clickIndex);

        // The listener carries hasFav so item clicks know whether favouriting is offered.
        pictureViewer.a(new ImageItemClickListener(hasFav));

        // 类的回调
        pictureViewer.b(new DefaultViewerCallback());

        // 显示
        pictureViewer.c();
    }

    @Override
    public void showPicViewer(View sourceView, List files, int clickIndex,boolean hasFav) {
        ImageLoaderImpl pictureLoader = new ImageLoaderImpl();

        // 素材数据接口
        PictureDataSource picturesDataSource = new PictureDataSource(files);

        // Wraps the tapped view so the viewer can animate from it.
        b imageViewLoader = new b(sourceView);

        f_2 pictureViewer = new f_2(sourceView.getContext(), pictureLoader,
            picturesDataSource,
            imageViewLoader, clickIndex);

        pictureViewer.a(new ImageItemClickListener(hasFav));

        // 类的回调
        pictureViewer.b(new DefaultViewerCallback());

        // 显示
        pictureViewer.c();
    }

    @Override
    public void init(Context context) {

    }

}
