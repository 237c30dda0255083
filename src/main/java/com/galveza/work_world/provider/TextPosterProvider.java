/*
 * Builds the row for a text-only post: a freshly inflated expandable text view showing the
 * content, with URL taps and taps on the text body forwarded to the post's BasicInfoListener, and
 * the expand state kept on the item.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.view.ExpandableTextView;
import com.galveza.db.entity.PostItem;
import com.galveza.db.provider.IProvider;
import com.galveza.work_world.R;
import com.galveza.work_world.view.WorkworldBasicInfoView;

/**
 * @Description: 文本帖子创建器
 */
public class TextPosterProvider implements ItemViewProvider {

    @Override
    public <T extends View> T createView(Activity context, View convertView, IProvider provider) {
        View view = View.inflate(context, R.layout.qy_work_world_item_text_poster_ui, null);
        PostItem item = (PostItem) provider;
        final ExpandableTextView mTextView = view.findViewById(R.id.tv);
        mTextView.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());

        // URL taps are forwarded with the content, URL and text size; getCall is asked twice, and
        // a missing listener drops the tap.
        mTextView.setOnAyTextViewInterface((String content, String url, int textSize) -> {
            if(provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class) != null) {
                provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class).onUrlClick(content,url,textSize);
            }
        });
        // Stores 1 on the item when expanded and 0 when collapsed, and applies the state to this
        // row's own mTextView captured by the lambda.
        mTextView.setOnExpandStateChangeListener((textView1, isExpanded) -> {
            if (!isExpanded) {
                item.setAction(0);
                mTextView.setCollapsed(true);
            } else {
                item.setAction(1);
                mTextView.setCollapsed(false);
            }
        });

        // 点击全文的布局内容，直接调用单帖子跳转
        mTextView.getTextContentView().setOnClickListener(v -> {
            if(provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class) != null) {
                provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class).onItemClick((PostItem) provider);
            }
        });

        // Action 1 restores the expanded state after a rebuild; any other value shows the text
        // collapsed.
        mTextView.setCollapsed(item.getAction() != 1 ? true : false);

        return (T) view;
    }
}
