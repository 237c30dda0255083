/*
 * Fills a grid with thumbnails of the pictures in paths, plus an optional trailing add-picture
 * cell. getCount adds that extra cell while fewer than nine pictures are present and showAddButton
 * is set. getView recognizes the extra cell by its position being equal to the path count. Each
 * cell is sized to the grid's column width.
 */
package com.galveza.work_world.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.galveza.work_world.R;

import java.util.ArrayList;

public class PublishPictureGridAdapter extends BaseAdapter {
    public ArrayList<String> paths;//已添加图片的地址
    public Context context;
    public GridView gridView;
    public boolean showAddButton = true;


    public PublishPictureGridAdapter(Context context, ArrayList<String> paths, GridView gridView) {
        this.paths = paths;
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // For 3 paths this gives 4 cells, with the add cell at position 3. With 9 paths, or with
        // showAddButton false, there are exactly paths.size() cells.
        return paths.size() < 9 && showAddButton ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused; a new one is inflated without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.qy_work_world_item_published_talking_picture, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.item_published_talking_picture_img);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The ImageView's parent in this layout must be a LinearLayout for this cast.
        LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        ivLayoutParams.width = gridView.getColumnWidth();
        ivLayoutParams.height = gridView.getColumnWidth();
        iv.setLayoutParams(ivLayoutParams);
        try {
            // Only the extra cell past the last path reaches this branch.
            if (paths.size() == position) {
                RequestBuilder<Drawable> request = Glide.with(context)
                        .load(context.getResources().getDrawable(R.drawable.qy_work_world_icon_addpic_unfocused))
                        .transform(new RoundedCorners(4));
                request.override(300, 300).into(iv);
            } else {
                String path = paths.get(position);
                // 注意处理file://的情况
                if (!path.startsWith("http") && !path.startsWith("file://")) {
                    path = "file://" + path;
                }
                RequestBuilder<Drawable> request = Glide.with(context)
                        .load(path).transform(new RoundedCorners(4))
                        .placeholder(R.drawable.qy_work_world_album_no_picture);
                // Both branches decode at 300x300 with 4-pixel rounded corners.
                request.override(300, 300).into(iv);
            }

        } catch (Exception e) {
            // Any load error is only logged, and the cell is still returned.
            e.printStackTrace();
        }
        return convertView;
    }
}
