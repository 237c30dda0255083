/*
 * setAdapter rebuilds the child ImageViews from an adapter, and onMeasure and onLayout place them
 * as equal square cells separated by a gap scaled to screen density. Both the column count and the
 * cell size are derived from the current child count, so measuring and layout agree as long as
 * children are added only through setAdapter. Taps go to the optional listener with the cell's
 * index.
 */
package com.galveza.work_world.view.ninegrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lays out up to nine pictures of a post: one picture alone at two thirds of the width, four in two
 * rows of two, any other count in rows of three square cells.
 */
public class NineGridlayout extends ViewGroup {
    /**
     * The gap is in dp and converted to pixels with the display density; at density 3 it is 12 px.
     */
    private static final int GAP_DP = 4;
    private NineGridViewAdapter adapter;
    private OnItemClickListerner listener;

    public NineGridlayout(Context context) {
        super(context);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Pictures past the ninth are ignored. A count of zero gives no children and a height of
        // just the padding.
        int count = Math.min(adapter.getImageCount(), 9);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Copied into a final local so each click reports its own cell index.
            final int position = i;
            imageView.setOnClickListener(v -> {
                // The listener is read at tap time, so a listener set after setAdapter still
                // works.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });
            adapter.loadThumbnail(imageView, adapter.pictures.get(i));
            addView(imageView);
        }
        requestLayout();
    }

    public void setOnItemClickListerner(OnItemClickListerner listener) {
        this.listener = listener;
    }

    private int columns() {
        int count = getChildCount();
        // For example, 1 picture gives 1 column, 4 give 2 columns, and 2, 3 or 5 to 9 give 3
        // columns.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int gap = (int) (GAP_DP * getResources().getDisplayMetrics().density);
        // Cells always divide the width by three, even for four pictures, so a 2×2 grid leaves the
        // right third empty. For example, a width of 900 px with a 12 px gap gives cells of 292,
        // and a single picture gets 600.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int cell = cellSize(width);
        int gap = (int) (GAP_DP * getResources().getDisplayMetrics().density);
        // This is ceiling division: 5 pictures in 3 columns give (5+2)/3 = 2 rows.
        int rows = count == 0 ? 0 : (count + columns() - 1) / columns();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height is the rows of cells plus the gaps between them: 2 rows of 292 with a gap of
        // 12 give 596.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        // The width takes the full spec size whatever the spec's mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is recomputed from the final bounds, so cells match onMeasure only when the
        // layout receives the measured width.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        int gap = (int) (GAP_DP * getResources().getDisplayMetrics().density);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells are placed row by row: cell 4 in three columns sits at column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View imageView, int position);
    }
}
