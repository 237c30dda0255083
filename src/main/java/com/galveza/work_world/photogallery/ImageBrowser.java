package com.galveza.work_world.photogallery;

import android.annotation.SuppressLint;
import android.view.View;

import com.github.iielse.imageviewer.def.DefaultViewerCallback;

import f.k.a.a.b;
import f.k.a.a.f_2;

import java.util.List;

public class ImageBrowser {
    @SuppressLint("CheckResult")
    public static void show(View launcher, List items, int index) {
        PhotoImageLoader photoImageLoader = new PhotoImageLoader();
        PictureDataSource pictureDataSource = new PictureDataSource(items);
        b transition = new b(launcher);
        f_2 builder = new f_2(launcher.getContext(), photoImageLoader, pictureDataSource, transition, index);
        builder.a(new PhotoItemHandler());
        builder.b(new DefaultViewerCallback());
        builder.c();
    }
}
