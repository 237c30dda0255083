/*
 * Abstract feed for the nine-picture grid. The grid asks getImageCount how many cells to make and
 * uses at most nine. It then calls loadThumbnail once per cell with the matching entry of
 * pictures, so the count must not exceed the list's size.
 */
package com.galveza.work_world.view.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.galveza.db.entity.PictureEntity;

import java.util.List;

/**
 * Feeds a NineGridlayout: how many images it shows and how each cell loads its picture.
 */
public abstract class NineGridViewAdapter {
    public final Context context;
    public final List<PictureEntity> pictures;

    public NineGridViewAdapter(Context context, List<PictureEntity> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public abstract int getImageCount();

    public abstract void loadThumbnail(ImageView imageView, PictureEntity picture);
}
