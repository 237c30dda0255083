/*
 * Shows the users who praised a post as a grid of round avatars. Tapping an avatar opens that
 * user's colleague detail page. Every constructor sets up the layout and adapter. setPostItem
 * swaps the post and tells the adapter to rebuild, so the grid stays empty until a post is given.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altano.appresource.util.BuildConfigManager;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.Praise;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.work_world.R;

import com.bumptech.glide.Glide;

public class PraiseDetailView extends RelativeLayout {

    public MyGridView gridView;
    public PraiseAdapter adapter;
    public Context context;
    public PostItem postItem;

    public PraiseDetailView(Context context) {
        super(context);
        initView(context);
    }

    public PraiseDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PraiseDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.qy_work_world_praise_detail_view, this);
        gridView = findViewById(R.id.user_avatar_grid);
        adapter = new PraiseAdapter();
        gridView.setAdapter(adapter);
    }

    public void setPostItem(PostItem postItem) {
        this.postItem = postItem;
        // notifyDataSetChanged makes the grid read getCount and the row views again from the new
        // post.
        adapter.notifyDataSetChanged();
    }

    public class PraiseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // There are zero rows while no post is set, so the grid asks getItem and getView for
            // positions only once postItem is non-null.
            return postItem == null ? 0 : postItem.getPraise().size();
        }

        @Override
        public Object getItem(int i) {
            return postItem.getPraise().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A fresh row is inflated without a parent only when no row is
            // offered for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.qy_work_world_item_user_avatar, null);
            }

            ImageView imageView = convertView.findViewById(R.id.user_avatar);
            Praise praise = postItem.getPraise().get(position);
            Glide.with(context).load(praise.getAvatar()).circleCrop().placeholder(R.drawable.user_circle).into(
                    imageView);

            // The listener is set on every bind, so a recycled avatar opens the user at its
            // current position rather than an earlier one.
            imageView.setOnClickListener(v ->{
                if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {

                    // When the no-action-bar theme flag is set, the tap does nothing.
                    AyPrivateServiceUtil.navigateColleagueDetailPage(praise.getUserId(), praise.getPraiseName(), false, true, "");
                }
            });

            return convertView;
        }
    }
}
