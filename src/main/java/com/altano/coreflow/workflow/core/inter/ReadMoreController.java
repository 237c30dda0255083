/*
 * Switches a field row between a single-line layout, where the input sits beside the content and
 * extra layouts, and a wrapped layout, where the input drops below the content layout; it also
 * handles the title arrow, the content width and the read-more expand icon. Every method works on
 * the views held by the provider in views, which must be set before any call. checkLines measures
 * the read view's line count and picks the layout, while setReadMode picks it directly.
 * forceExpand forces every applyLayout call into the wrapped layout, and expanded records which
 * layout was applied last, which setContentWidth reads.
 */
package com.altano.coreflow.workflow.core.inter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.base.utils.ScreenUtils;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;

public class ReadMoreController implements ReadMoreCapable{
    /**
     * Provider whose inputLayout, contentLayout, extraLayout, titleView and expandIcon are
     * rearranged here; their layout params must be RelativeLayout.LayoutParams or the casts throw.
     */
    public AbstractFieldProvider views;
    /**
     * When true, applyLayout always uses the wrapped layout, even for single-line content.
     */
    public boolean forceExpand;
    /**
     * Set by applyLayout to whether the wrapped layout is in effect; setContentWidth adds its
     * right margin only when this is true.
     */
    public boolean expanded;

    /**
     * 设置单行/多行布局下的位置规则和margin
     */
    public void applyLayout(boolean contentWrap) {
        LinearLayout inputLayout = views.inputLayout;
        LinearLayout tagLayout = views.contentLayout;
        LinearLayout extraLayout = views.extraLayout;

        Context context = inputLayout.getContext();

        RelativeLayout.LayoutParams layoutParams;
        // Single-line layout: the input sits on the same row between the content and extra
        // layouts, centred vertically.
        if (!contentWrap && !forceExpand) {
            layoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
            // addRule cannot remove a rule, so rules left over from the wrapped layout are cleared
            // by writing 0 into the live rules array.
            layoutParams.getRules()[RelativeLayout.BELOW] = 0;
            layoutParams.getRules()[RelativeLayout.ALIGN_LEFT] = 0;
            layoutParams.addRule(RelativeLayout.LEFT_OF, extraLayout.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, tagLayout.getId());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(DimenIds.contentMargin);
            layoutParams.rightMargin = 0;
            inputLayout.setLayoutParams(layoutParams);
        } else {
            // Wrapped layout: the input goes below the content layout, left-aligned with it and 5
            // dp down, with the neighbour and centring rules cleared.
            layoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, tagLayout.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, tagLayout.getId());
            layoutParams.getRules()[RelativeLayout.LEFT_OF] = 0;
            layoutParams.getRules()[RelativeLayout.RIGHT_OF] = 0;
            layoutParams.getRules()[RelativeLayout.CENTER_VERTICAL] = 0;
            layoutParams.topMargin = ScreenUtils.dp2px(context, 5.0F);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(DimenIds.contentMargin);
            inputLayout.setLayoutParams(layoutParams);
        }

        // The content and extra layouts are centred vertically in the single-line case and pinned
        // to the top when wrapped, so they stay on the first row above the input.
        boolean isMultiTag = (contentWrap || forceExpand);
        tagLayout = views.contentLayout;
        extraLayout = views.extraLayout;
        if (!isMultiTag) {
            layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            tagLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.getRules()[RelativeLayout.CENTER_VERTICAL] = 0;
            tagLayout.setLayoutParams(layoutParams);
        }
        if (!isMultiTag) {
            layoutParams = (RelativeLayout.LayoutParams) extraLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            extraLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) extraLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.getRules()[RelativeLayout.CENTER_VERTICAL] = 0;
            extraLayout.setLayoutParams(layoutParams);
        }
        expanded = contentWrap || forceExpand;
    }

    /**
     * 多行下需要设置宽度
     *
     * @param multiLine 是否多行
     */
    public void setContentWidth(boolean multiLine, int width) {
        LinearLayout tagLayout = views.contentLayout;
        // A multi-line row gets the given pixel width; a single-line row wraps its content.
        if (multiLine) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            layoutParams.width = width;
            tagLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The right margin is set to 24 dp only when wrapped; otherwise the existing right
            // margin is kept.
            if (expanded) {
                layoutParams.rightMargin = ScreenUtils.dp2px(tagLayout.getContext(), 24.0F);
            }
            tagLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置标签左边的箭头
     *
     * @param contentWrap 多行为true,单行为false
     */
    public void setArrowIcon(boolean contentWrap) {
        TextView titleTv = views.titleView;
        if (contentWrap) {
            // Puts a down arrow on the left of the title when wrapped and removes all compound
            // drawables otherwise.
            titleTv.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_arrow_down, 0, 0, 0);
        } else {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 显示/隐藏查看全部
     * @param visible 可见性
     */
    public void setExpandVisible(boolean visible) {
        views.expandIcon.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    /**
     * 查看全部的逻辑
     * @param editText 组件对象
     */
    public void checkLines(WREditText editText) {
        // Posted so the line count is read after the read view has been laid out.
        editText.post(new Runnable() {
            @Override
            public void run() {
                if (editText.getReadTv().getLineCount() > 1) {
                    applyLayout(true);
                    // Reads the count again 50 ms after the switch to the wrapped layout. With 5
                    // lines the text is cut to 3 with an end ellipsis and the icon is shown. With
                    // 2 lines it stays wrapped and the icon is hidden. With 1 line it goes
                    // single-line and the icon is hidden.
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (editText.getReadTv().getLineCount() > 3) {
                                editText.setWrMaxLines(3);
                                editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
                                setExpandVisible(true);
                            } else {
                                setExpandVisible(false);
                            }
                        }
                    }, 50);
                } else {
                    applyLayout(false);
                    setExpandVisible(false);
                }
            }
        });
    }

    /**
     *
     * @param editText 组件对象
     * @param b 是否多行显示
     */
    public void setReadMode(WREditText editText, boolean b) {
        // true fixes the text at exactly 3 lines in the wrapped layout and false at exactly 1 line
        // in the single-line layout; forceExpand still overrides which layout is used.
        if (b) {
            applyLayout(true);
            editText.setWrMinLines(3);
            editText.setWrMaxLines(3);
        } else {
            applyLayout(false);
            editText.setWrMinLines(1);
            editText.setWrMaxLines(1);
        }
        // The end ellipsis applies in both modes, so any text past the fixed line count is cut.
        editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
    }
}
