/*
 * Measures a grid's content so it can take the size of its items rather than the space offered.
 * Each pass of onMeasure measures the view at adapter position 0, with its margins, into the
 * shared itemSize array, adds that height once per row in vertical orientation or that width once
 * per column in horizontal orientation, and takes the other dimension from the first item alone.
 * Exact specs override the summed size.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    public int[] itemSize = new int[2];
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode=View.MeasureSpec.getMode(widthSpec);
        int heightMode=View.MeasureSpec.getMode(heightSpec);
        int widthSize=View.MeasureSpec.getSize(widthSpec);
        int heightSize=View.MeasureSpec.getSize(heightSpec);
        int width=0;
        int height=0;
        int count=getItemCount();
        int span=getSpanCount();
        for (int i = 0; i < count; i++) {
            int specW = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int specH = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);

            // itemSize is kept between measures, so when measuring throws, the sizes from the
            // previous pass are used.
            int[] dims = itemSize;

            if(i < getItemCount()){
                try {
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(specW,
                                getPaddingLeft() + getPaddingRight(), p.width);
                        int childHeightSpec = ViewGroup.getChildMeasureSpec(specH,
                                getPaddingTop() + getPaddingBottom(), p.height);
                        view.measure(childWidthSpec, childHeightSpec);
                        dims[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        dims[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        // The measured view is handed back to the recycler for reuse.
                        recycler.recycleView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % span == 0) {
                    width = width + dims[0];
                }
                if (i == 0) {
                    height = dims[1];
                }
            } else {
                // A new row starts at each multiple of span: 7 items with span 3 start rows at 0,
                // 3 and 6, so 50px items give a 150px height while the width stays one item's
                // width.
                if (i % span == 0) {
                    height = height + dims[1];
                }
                if (i == 0) {
                    width = dims[0];
                }
            }
        }
        width=widthMode==View.MeasureSpec.EXACTLY ?widthSize:width;
        height=heightMode==View.MeasureSpec.EXACTLY ?heightSize:height;

        setMeasuredDimension(width,height);
    }
}
