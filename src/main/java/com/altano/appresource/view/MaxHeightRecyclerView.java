/*
 * Lets a RecyclerView wrap its rows but never grow past maxHeight, after which it scrolls.
 * onMeasure replaces whatever height spec the parent passes with an AT_MOST spec of maxHeight.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that grows with its rows up to a maximum height (300dp unless set), then scrolls.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 300dp in pixels, e.g. density 3 gives 900.
        maxHeight = (int) (300 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The value is in pixels; requestLayout makes the new limit apply on the next measure.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's heightSpec is not used; shorter content wraps, while taller content is
        // capped at maxHeight.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
