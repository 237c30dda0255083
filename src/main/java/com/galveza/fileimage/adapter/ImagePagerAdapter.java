/*
 * Supplies ViewPager pages that each show one image file, loaded with Glide and fitted to the
 * page. Pages are built in instantiateItem and their requests cleared in destroyItem; the path
 * list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.galveza.fileimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.galveza.fileimage.R;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    public ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
        mContext = context;
        mImagePaths = imagePaths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ImageView zoomableImageView = view.findViewById(R.id.zoomable_image);
        // Clearing the view's Glide request before removal stops any pending load and releases its
        // image.
        Glide.with(mContext).clear(zoomableImageView);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mImagePaths != null ? mImagePaths.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged rebuilds all pages instead of
        // keeping stale ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        // Inflated with no parent, so the layout root's own layout params are dropped and addView
        // supplies default ones.
        View view = mInflater.inflate(R.layout.qy_file_image_view_pager_item, null);
        ImageView zoomableImageView = view.findViewById(R.id.zoomable_image);

        RequestBuilder<Drawable> request = Glide.with(mContext).load("file://" + mImagePaths.get(position));
        request.fitCenter()
                .into(zoomableImageView);

        container.addView(view);
        view.requestLayout();
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public Context mContext;
    public LayoutInflater mInflater;
    public ArrayList<String> mImagePaths;

}
