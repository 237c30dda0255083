package com.galveza.work_world.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;

/**
 * Nine-grid adapter over a post's pictures. A null picture list counts as zero images.
 */
public class NineGridPictureAdapter extends com.galveza.work_world.view.ninegrid.NineGridViewAdapter {
    public NineGridPictureAdapter(Context context, PostItem item) {
        super(context, item.getPics());
    }

    @Override
    public int getImageCount() {
        return pictures == null ? 0 : pictures.size();
    }

    public final void loadThumbnail(ImageView imageView, PictureEntity picture) {
        String thumbnail = picture.getThumbnail();
        // Both branches load the same thumbnail string with the same placeholder, so the "http"
        // check does not change the result. A null thumbnail takes the first branch.
        if (thumbnail == null || !thumbnail.startsWith("http")) {
            Glide.with(context)
                    .load(picture.getThumbnail())
                    .placeholder(R.drawable.qy_work_world_album_no_picture)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(thumbnail)
                    .placeholder(R.drawable.qy_work_world_album_no_picture)
                    .into(imageView);
        }
    }

    public static class ImageHolder {
        public ImageView image;
    }
}
