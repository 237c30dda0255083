/*
 * A scrolling row of tab views that are reused across rebuilds. rebuild offers each existing child
 * to the adapter as convertView and swaps in a new view only when the adapter returns a different
 * one. It then trims any extra children. It keeps no selection, so the Indicator defaults leave
 * setCurrentItem and listeners doing nothing.
 */
package com.galveza.components_tabs_viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of the adapter's item views.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout row;
    private IndicatorAdapter adapter;
    /**
     * The same Runnable object is used to register and unregister, so the old adapter can be
     * detached.
     */
    private final Runnable rebuild = this::rebuild;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow past the view's width, which is what makes it
        // scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(rebuild);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(rebuild);
        }
        rebuild();
    }

    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            // When the adapter returns the same view, it was updated in place and keeps its
            // position.
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
        }
        // Drops children left over when the count shrank; going from 5 items to 3 removes the last
        // two.
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
    }
}
