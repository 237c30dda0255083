/*
 * Lays out a post's pictures as a three-column grid of rounded thumbnails, showing at most nine.
 * setDataResource sizes the grid to the number of picture rows. It then attaches a fresh adapter
 * that reads the post's picture list on each bind. The post must have a non-null picture list
 * before setDataResource is called.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galveza.db.entity.PictureEntity;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class WorkworldGridView extends GridView {
    public PostItem postItem;
    public Context context;

    public WorkworldGridView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Spacing is converted from dp, so the gaps keep the same physical size on every screen
     * density.
     */
    public final void initView() {
        setNumColumns(3);
        setBackgroundColor(getResources().getColor(R.color.bg_second));
        setHorizontalSpacing(dpToPx(15));
        setVerticalSpacing(dpToPx(10));
    }

    public void setDataResource(PostItem postItems) {
        this.postItem = postItems;

        // Width fills the parent. Height stays MATCH_PARENT for zero pictures and is replaced
        // below otherwise.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        int h;
        h = postItem.getPics().size();
        // Each row of three pictures adds 90dp: 2 pictures give 90dp, 5 give 180dp, and 7 or more
        // give 270dp, matching the nine-item cap.
        switch (h) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
                layoutParams.height = dpToPx(90);
                break;
            case 4:
            case 5:
            case 6:
                layoutParams.height = dpToPx(180);
                break;

            case 7:
            case 8:
            case 9:
            default:
                layoutParams.height = dpToPx(270);
                break;
        }

        setLayoutParams(layoutParams);

        // A new adapter on every call makes the grid rebuild all cells for the new post.
        BaseAdapter adapter = new PictureAdapter();
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The cast truncates toward zero. For example, 15dp is 30px at density 2.0, and 22px (from
     * 22.5) at density 1.5.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Twelve pictures, for example, still show only nine cells.
            if (postItem.getPics().size() > 9) {
                return 9;
            }
            return postItem.getPics().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The holder is stored as the view tag, so recycled cells skip the findViewById
            // lookup.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.qy_work_world_item_published_talking_picture, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_published_talking_picture_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setImageViewData(holder.imageView, postItem.getPics().get(i));
            return convertView;

        }

        /**
         * Both status branches load the thumbnail with 4-pixel rounded corners and show the
         * no-picture placeholder while it loads.
         */
        private void setImageViewData(ImageView imageView, PictureEntity path) {


            String status = postItem.getStatus();
            String url;

            if ("1".equals(status)) {
                url = path.getThumbnail();

                Glide.with(getContext()).load(path.getThumbnail()).transform(new RoundedCorners(4)).placeholder(R.drawable.qy_work_world_album_no_picture).into(imageView);
            } else {
                url = path.getThumbnail();
                Glide.with(getContext()).load(url).transform(new RoundedCorners(4)).placeholder(R.drawable.qy_work_world_album_no_picture).into(imageView);
            }


        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }
}
