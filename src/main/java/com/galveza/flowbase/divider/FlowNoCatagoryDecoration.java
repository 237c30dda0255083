/*
 * Adds one bottom gap of dividerHeight under each row of the inner adapter and paints it in a
 * single colour, optionally skipping the last row. getItemOffsets reserves the gap, and onDrawOver
 * fills it after the rows are drawn, so the divider sits on top of anything drawn into that space.
 * Both methods unwrap a header-and-footer adapter and shift positions by its header count, so
 * headers and footers get no gap. Side margins narrow only the painted rectangle, not the reserved
 * space. Settings live in fields changed through chainable setters.
 */
package com.galveza.flowbase.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetro.recyclebundle.HeaderAndFooterRecyclerViewAdapter;

/**
 * 分流不分类的divider item
 */
public class FlowNoCatagoryDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Horizontal insets for the painted divider, kept at 0 or more by their setters.
     */
    private int leftMargin;
    private int rightMargin;

    private int dividerHeight = 0;      //流程item的间距
    /**
     * When false, the last inner row gets neither a gap nor a rectangle, so nothing separates it
     * from a footer or the end of the list.
     */
    private boolean showLastDivider = false;    //是否绘制流程最后一个item的divider
    private Paint mPaint;     //绘制divider的画笔

    public FlowNoCatagoryDecoration()
    {
        mPaint = new Paint();
        setDividerColor(Color.TRANSPARENT);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        int headerCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            headerCount = ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
            adapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
        }
        if (adapter == null || adapter.getItemCount() == 0)
        {
            return;
        }

        int itemCount = adapter.getItemCount();
        // Positions come from the outer adapter, so the header count is taken off to index the
        // inner adapter.
        int position = parent.getChildAdapterPosition(view) - headerCount;

        if (position < 0 || position >= itemCount)
        {
            return;
        }

        // The pre-decrement turns itemCount into the last index: 5 rows give 4, so only position 4
        // is skipped. The changed local is not read afterward.
        if (!showLastDivider && position == --itemCount)
        {
            return;
        }

        outRect.set(0, 0, 0, dividerHeight);
    }

    /**
     * Draws nothing beneath the rows; the divider is painted in onDrawOver.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(c, parent, state);

        int headerCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            headerCount = ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
            adapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
        }
        if (adapter == null || adapter.getItemCount() == 0)
        {
            return;
        }

        int dividerGap = dividerHeight;
        int itemCount = adapter.getItemCount();

        int childCount = parent.getChildCount();
        View child;
        int position;
        int left, right, top, bottom;
        RecyclerView.LayoutParams layoutParams;

        for (int i = 0; i < childCount; i++)
        {
            child = parent.getChildAt(i);
            position = parent.getChildAdapterPosition(child) - headerCount;

            // A header, a footer or a child being removed is skipped; the children after it are
            // still painted.
            if (position < 0 || position >= itemCount)
            {
                continue;
            }

            // Same last-row rule as getItemOffsets, compared here with itemCount - 1 because the
            // count is not decremented in this method.
            if (showLastDivider || position != itemCount - 1)
            {
                layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Example: left padding 16, leftMargin 8, width 400, right padding 16 and
                // rightMargin 8 give left 24 and right 376. The top follows the row's margin and
                // translation, so the rectangle moves with animated rows.
                left = parent.getPaddingLeft() + leftMargin;
                top = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
                bottom = top + dividerGap;
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    public FlowNoCatagoryDecoration setDividerHeight(int dividerHeight)
    {
        this.dividerHeight = dividerHeight;
        return this;
    }

    /**
     * Negative values are clamped to 0, so the divider never extends past the parent's padding.
     */
    public FlowNoCatagoryDecoration setLeftMargin(int leftMargin)
    {
        this.leftMargin = leftMargin;
        if (this.leftMargin < 0)
        {
            this.leftMargin = 0;
        }
        return this;
    }

    public FlowNoCatagoryDecoration setRightMargin(int rightMargin)
    {
        this.rightMargin = rightMargin;
        if (this.rightMargin < 0)
        {
            this.rightMargin = 0;
        }
        return this;
    }

    public FlowNoCatagoryDecoration setDividerColor(int dividerColor)
    {
        mPaint.setColor(dividerColor);
        return this;
    }

    public FlowNoCatagoryDecoration setShowLastDivider(boolean showLastDivider)
    {
        this.showLastDivider = showLastDivider;
        return this;
    }
}
