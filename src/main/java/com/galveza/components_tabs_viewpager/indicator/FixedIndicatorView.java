/*
 * Lays out one child per adapter item, with equal widths, and keeps one of them selected. rebuild
 * recreates all children from the adapter. It is registered as the adapter's observer, so
 * notifyDataSetChanged triggers it. setCurrentItem flips the children's selected state and tells
 * the listener, and current holds the selected index.
 */
package com.galveza.components_tabs_viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of the adapter's item views sharing the width equally; the selected one is marked
 * selected (its drawables' selected state) and a click selects an item.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener listener;
    /**
     * -1 means nothing is selected yet, so the first setCurrentItem(0) is not skipped as a repeat.
     */
    private int current = -1;
    /**
     * A single fixed Runnable, so the object registered with an adapter is the same one later
     * unregistered.
     */
    private final Runnable rebuild = this::rebuild;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // Stops the old adapter from rebuilding this view after it is replaced.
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
        // All children are recreated each time; convertView is always passed as null, so views are
        // never reused.
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, this);
            final int position = i;
            view.setOnClickListener(v -> setCurrentItem(position));
            // Width 0 with weight 1 splits the row equally, so four items each get a quarter.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (count > 0) {
            // Keeps the previous selection if it still fits and otherwise falls back to 0; for
            // example, current 3 with a new count of 2 selects 0.
            int selected = current < 0 || current >= count ? 0 : current;
            // Reset so setCurrentItem does not skip the index as already selected; as a result the
            // listener fires after every rebuild, with pre = -1.
            current = -1;
            setCurrentItem(selected);
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        // Out-of-range indexes and the current index are ignored, so neither a click on the
        // selected item nor a repeated call reaches the listener.
        if (item < 0 || item >= getChildCount() || item == current) {
            return;
        }
        int pre = current;
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        if (listener != null) {
            listener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    public View getItemView(int item) {
        return item >= 0 && item < getChildCount() ? getChildAt(item) : null;
    }
}
