/*
 * Makes a GridView report the full height of all its rows, so an enclosing scroll view scrolls the
 * grid as part of its own content.
 */
package com.galveza.component_ayprivate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the full height of its rows instead of scrolling, for use inside a scrolling page.
 */
public class MaxGridView extends GridView {

    public MaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height limit keeps only the mode and swaps in a very large AT_MOST size that still
        // fits the spec's size bits, so GridView adds up every row instead of stopping at the
        // parent's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
