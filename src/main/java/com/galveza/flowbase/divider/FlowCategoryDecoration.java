/*
 * Gives each flow row (view type 0) and each category row (type 1) a bottom gap in getItemOffsets,
 * then fills that same gap with a rectangle in onDraw, so both methods must agree on which gap a
 * row gets. A category row followed by a flow row gets the internal gap. A category that ends the
 * list or is followed by another category gets the external gap. Both methods first unwrap a
 * header-and-footer adapter and shift positions by its header count. Gap sizes and colours are
 * shared fields set through chainable setters.
 */
package com.galveza.flowbase.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdetro.recyclebundle.HeaderAndFooterRecyclerViewAdapter;

/**
 * 分流分类的divider item
 */
public class FlowCategoryDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Bottom gap in pixels under flow rows and under categories that have flows below them; it is
     * 0 until set, so no space is added by default.
     */
    private int internalDivider = 0;         //流程item的间距
    /**
     * Bottom gap under a category with no flow after it, which separates one category group from
     * the next.
     */
    private int externalDivider = 0;         //分类item的间距

    private Paint internalPaint;    //画流程item的间距的画笔
    private Paint externalPaint;    //画分类item的间隔的画笔

    /**
     * Both paints start transparent, so the gaps reserve space but show the list background until
     * a colour is set.
     */
    public FlowCategoryDecoration()
    {
        internalPaint = new Paint();
        externalPaint = new Paint();

        setInternalColor(Color.TRANSPARENT);
        setExternalColor(Color.TRANSPARENT);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        int headerCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Unwraps the header-and-footer wrapper so that view types and counts are read from the
        // inner adapter, which holds the flow and category rows.
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            headerCount = ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
            adapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
        }

        if (adapter == null || adapter.getItemCount() == 0)
        {
            return;
        }

        int itemViewType;
        int position;
        int itemCount = adapter.getItemCount();
        // Positions come from the outer adapter, so the header count is taken off to index the
        // inner adapter; header, footer and out-of-range positions get no offset.
        position = parent.getChildAdapterPosition(view) - headerCount;

        if (position < 0 || position >= itemCount)
        {
            return;
        }

        itemViewType = adapter.getItemViewType(position);
        // Only types 0 and 1 get an offset; any other type keeps the zero rect left by super.
        switch (itemViewType)
        {
            case 0: //流程Item
                outRect.set(0, 0, 0, internalDivider);
                break;
            case 1: //分类Item
                //如果分类下面没有流程
                if (position == itemCount - 1 || adapter.getItemViewType(position + 1) == 1)
                {
                    outRect.set(0, 0, 0, externalDivider);
                }

                //分类下面有流程
                else
                {
                    outRect.set(0, 0, 0, internalDivider);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.onDraw(canvas, parent, state);

        int internalGap = internalDivider;
        int exernalGap = externalDivider;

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
        int childCount = parent.getChildCount();

        View child;
        int position;
        int left, right, top, bottom;

        for (int i = 0; i < childCount; i++)
        {
            child = parent.getChildAt(i);
            position = parent.getChildAdapterPosition(child) - headerCount;
            if (position < 0 || position >= itemCount)
            {
                continue;
            }

            int itemViewType = adapter.getItemViewType(position);

            switch (itemViewType)
            {
                case 0: //流程Item
                    final RecyclerView.LayoutParams flowItemParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                    left = parent.getPaddingLeft();
                    // The rectangle starts under the child's bottom margin and follows its
                    // translation, so during item animations it moves with the row and fills the
                    // gap reserved by getItemOffsets.
                    top = child.getBottom() + flowItemParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                    right = parent.getWidth() - parent.getPaddingRight();
                    bottom = top + internalGap;

                    canvas.drawRect(left, top, right, bottom, internalPaint);
                    break;
                case 1: //分类Item
                    final RecyclerView.LayoutParams categoryItemParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Same test as in getItemOffsets, so the drawn height matches the reserved
                    // gap.
                    boolean isNoFlowCategory = position == itemCount - 1 || adapter.getItemViewType(position + 1) == 1; //没有流程的分类

                    left = parent.getPaddingLeft();

                    //1. 如果分类下面没有流程, 画一个高度为分类分隔高度的Rect;
                    if (isNoFlowCategory)
                    {
                        top = child.getBottom() + categoryItemParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                        right = parent.getWidth() - parent.getPaddingRight();
                        bottom = top + exernalGap;

                        canvas.drawRect(left, top, right, bottom, externalPaint);
                    }
                    //2. 如果分类下面有流程, 在分类下面紧接着画一个高度为流程间距的Rect;
                    else
                    {
                        top = child.getBottom() + categoryItemParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                        right = parent.getWidth() - parent.getPaddingRight();
                        bottom = top + internalGap;

                        canvas.drawRect(left, top, right, bottom, internalPaint);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds nothing over the items; all drawing happens beneath them in onDraw.
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.onDrawOver(canvas, parent, state);
    }

    /**
     * Setters return this so colours and gap sizes can be chained when building the decoration;
     * new values take effect when the list next lays out and draws.
     */
    public FlowCategoryDecoration setInternalColor(int internalColor)
    {
        internalPaint.setColor(internalColor);
        return this;
    }

    public FlowCategoryDecoration setExternalColor(int externalColor)
    {
        externalPaint.setColor(externalColor);
        return this;
    }

    public FlowCategoryDecoration setInternalDivider(int internalDivider)
    {
        this.internalDivider = internalDivider;
        return this;
    }

    public FlowCategoryDecoration setExternalDivider(int externalDivider)
    {
        this.externalDivider = externalDivider;
        return this;
    }
}
