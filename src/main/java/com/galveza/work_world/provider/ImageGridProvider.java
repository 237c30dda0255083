/*
 * Builds the nine-grid picture block for a post: a NineGridlayout fed by a NineGridPictureAdapter,
 * with a tap on a picture forwarded to the post's BasicInfoListener together with the tapped
 * position.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.view.View;

import com.altano.base.utils.ScreenUtils;
import com.galveza.db.entity.PostItem;
import com.galveza.db.provider.IProvider;
import com.galveza.work_world.adapter.NineGridPictureAdapter;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.galveza.work_world.view.ninegrid.NineGridlayout;

/**
 * @Description: 图片类型布局创建器
 */
public class ImageGridProvider implements ItemViewProvider {
    @Override
    public <T extends View> T createView(Activity context, View convertView, IProvider prov) {
        final PostItem postItem = (PostItem) prov;
        NineGridlayout mImageGridLayout = new NineGridlayout(context);
        // Returns null for a post without pictures; CombinedPosterProvider checks for this before
        // adding the view.
        if (postItem.getPics().size() == 0) {
            return null;
        }
        mImageGridLayout.setAdapter(new NineGridPictureAdapter(context, postItem));
        // A single picture gets no right padding; two or more get 40dp on the right, which narrows
        // the grid.
        mImageGridLayout.setPadding(0, 0, postItem.getPics().size() == 1 ? 0 : ScreenUtils.dp2px(context, 40), 0);
        mImageGridLayout.setPadding(0, 0, postItem.getPics().size() == 1 ? 0 : ScreenUtils.dp2px(context, 40), 0);
        mImageGridLayout.setOnItemClickListerner((imageView, position) -> {
            // The listener is fetched from the provider at tap time; without one the tap is
            // ignored.
            WorkworldBasicInfoView.BasicInfoListener listener = prov.getCall(WorkworldBasicInfoView.BasicInfoListener.class);
            if(listener != null) {
                listener.onPictureClick(imageView,(PostItem) prov,position);
            }
        });
        return (T) mImageGridLayout;
    }
}
