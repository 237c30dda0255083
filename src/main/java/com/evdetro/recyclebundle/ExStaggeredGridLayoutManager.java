/*
 * Staggered grid manager that uses a GridLayoutManager span lookup to decide which items are full
 * width. On each onMeasure pass it marks every item whose lookup span is above one as full span,
 * then hands measurement to the base class.
 */
package com.evdetro.recyclebundle;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private final String TAG = getClass().getSimpleName();
    /**
     * Must be set through setSpanSizeLookup before measuring. While it is null, each lookup throws
     * inside the try, and the exception is printed and the item left unchanged.
     */
    public GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return this.mSpanSizeLookup;
    }

    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        for (int i = 0; i < getItemCount(); i++) {
            try {
                View view = recycler.getViewForPosition(i);
                if (view != null) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    // A span of 3 gives full span. A span of 1 sets full span back to false on a
                    // view that may have been full span before.
                    if (this.mSpanSizeLookup.getSpanSize(i) > 1) {
                        p.setFullSpan(true);
                    } else {
                        p.setFullSpan(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }
}
