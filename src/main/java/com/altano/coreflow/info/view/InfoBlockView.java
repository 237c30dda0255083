/*
 * Shows a collapsible section: a header with a title, a content area holding added child views,
 * and a divider. bindBlock sets the title, then removes all children and collapses the content, so
 * it has to come before addContentView. updateBlockVisibility opens the block only when a child is
 * visible and otherwise hides the whole block. A header tap toggles the content, with fast double
 * taps ignored, and then updateArrow draws the arrow for the new state. The divider shows only
 * when both the showLine flag and the argument given to updateDivider are true.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.workflow.core.listener.FieldListener;

public class InfoBlockView extends LinearLayout implements FieldListener {
    /**
     * The same params instance is used for every child: full width, height wrapping its content.
     */
    public LinearLayout.LayoutParams childParams;

    public RelativeLayout headerLayout;
    public LinearLayout contentLayout;
    public TextView titleView;
    public View dividerView;

    /**
     * Master switch for the divider. updateDivider ANDs it with its argument, and setShowLine also
     * applies it to the content area's dividers.
     */
    public boolean showLine;

    public InfoBlockView(Context context) {
        super(context);
        this.childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    public InfoBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    public InfoBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout here, which lets the findViewById calls
        // below find its children.
        View.inflate(getContext(), CoreFlowResourceIds.infoBlockLayout, this);

        contentLayout = findViewById(ViewIds.infoBlockContent);
        headerLayout = findViewById(ViewIds.infoBlockHeader);
        titleView = findViewById(ViewIds.infoBlockTitle);

        dividerView = findViewById(ViewIds.infoBlockDivider);

        headerLayout.setOnClickListener(this::onHeaderClick);
    }

    private void onHeaderClick(View v) {
        if (!FastClickUtil.isFastDoubleClick()) {
            // Expanding shows the divider only when some child is visible, while collapsing always
            // hides it. updateArrow runs after the visibility change, so it reads the new state.
            if (contentLayout.getVisibility() == GONE) {
                updateDivider(hasVisibleChildren());
                contentLayout.setVisibility(VISIBLE);
            } else {
                updateDivider(false);
                contentLayout.setVisibility(GONE);
            }
            updateArrow();
        }
    }

    /**
     * True while the content area is visible, which means expanded.
     */
    private boolean getNameArrowStatus() {
        return contentLayout.getVisibility() == VISIBLE;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        ViewUtil.showOrHideDivider(contentLayout, showLine);
    }

    public void bindBlock(InfoBlock block) {
        titleView.setText(block.getName());

        /* 干掉之前添加的所有view */
        contentLayout.removeAllViews();

        // Each bind starts collapsed with no divider. The arrow drawable is not touched here.
        updateDivider(false);
        contentLayout.setVisibility(GONE);
    }

    public void addContentView(View view) {
        // A null view is ignored.
        if (view != null) {
            contentLayout.addView(view, childParams);
        }
    }

    public final void updateArrow() {
        // With no children, the arrow is removed whatever the open state. setCompoundDrawables
        // uses the drawable's own bounds, so they are set first. A size of 16 px gives bounds
        // 0,0,16,16.
        boolean hasChild = contentLayout.getChildCount() > 0;
        if (hasChild) {
            boolean isOpen = getNameArrowStatus();
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), isOpen ? DrawableIds.blockArrowExpanded : DrawableIds.blockArrowCollapsed, null);
            int dimen = getResources().getDimensionPixelOffset(DimenIds.blockArrowSize);
            drawable.setBounds(0, 0, dimen, dimen);
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Only direct children are checked, and a child that is INVISIBLE counts as hidden, just as
     * GONE does.
     */
    public final boolean hasVisibleChildren() {
        int count = contentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = contentLayout.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public final void updateDivider(boolean showLine) {
        dividerView.setVisibility(showLine && this.showLine ? VISIBLE : GONE);
    }

    /**
     * A visible child forces the block open, requests the divider (showLine still gates it) and
     * refreshes the arrow. Otherwise the whole block is GONE and its content state is left as it
     * was.
     */
    public void updateBlockVisibility() {
        if (hasVisibleChildren()) {
            setVisibility(VISIBLE);
            updateDivider(true);
            contentLayout.setVisibility(VISIBLE);
            updateArrow();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A disabled header does not deliver clicks, so taps stop toggling the content.
     */
    public void setBlockTopEnabled(boolean blockTopEnabled) {
        headerLayout.setEnabled(blockTopEnabled);
    }
}
