/*
 * Builds one horizontal table row. TabRowView is a plain LinearLayout, and its nested Builder
 * holds the cell texts, column widths and styling. Builder.builder() fills the target row with
 * CellViews separated by divider Views. The first call on an empty row creates the children, and
 * later calls on the same row reuse them, changing only text and widths. Children alternate cell,
 * divider, cell, so cell i sits at child index 2i and its preceding divider at 2i-1. Giving the
 * same widthList to the Builders of several rows lets those rows share column widths.
 */
package com.android.ayplatform.tablerowview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.util.List;

public class TabRowView extends LinearLayout {

    public TabRowView(Context context) {
        super(context);
        init(context);
    }

    public TabRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Settings live in plain fields set through chained setters. Nothing reaches the view until
     * builder() runs, so later changes need another builder() call.
     */
    public static final class Builder {

        private TabRowView tabRowView;

        /**
         * One entry per cell in column order. Its size sets how many cells and dividers are
         * created.
         */
        private List<CharSequence> data;

        /**
         * Optional per-column text widths in pixels, without padding. Columns beyond its size fall
         * back to measuring their own text.
         */
        private List<Integer> widthList;

        /**
         * When positive, the last cell stretches to fill this total width. Zero or less turns
         * stretching off.
         */
        private int listViewWidth;

        /**
         * Divider width in pixels. It is also counted into the width used before the last cell.
         */
        private int lineWidth;

        /**
         * Applied to every cell. Left and right are also added to each column width.
         */
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        /**
         * ARGB colors. Left at 0, the cell background and the dividers are fully transparent.
         */
        private int cellBgColor;
        private int lineColor;
        private int cellTextColor = 0xff000000;
        /**
         * Passed to TextView.setTextSize(float), so the unit is scaled pixels.
         */
        private float cellTextSize = 12;
        private int cellGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        public Builder() {
        }

        /**
         * Chooses between creating and updating by whether the row has any child. setTabRowView
         * must be called first. Null or empty data does nothing in either case.
         */
        public void builder() {
            int childCount = tabRowView.getChildCount();
            if (childCount == 0) {
                if (data == null || data.isEmpty()) {
                    //没有数据
                } else {
                    //创建视图
                    Context context = tabRowView.getContext();
                    int dataSize = data.size();
                    int usedWidth = 0;
                    for (int i = 0; i < dataSize; i++) {
                        // Every cell after the first gets a divider in front, so n cells produce
                        // n-1 dividers and 2n-1 children.
                        if (i != 0) {
                            //创建Line
                            View line = new View(context);
                            line.setBackgroundColor(lineColor);

                            LinearLayout.LayoutParams lineLayoutParams = new LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            tabRowView.addView(line, lineLayoutParams);

                            // Divider widths only matter for the last cell's stretch calculation.
                            usedWidth += lineWidth;
                        }

                        //创建Cell
                        CellView cellView = new CellView(context);
                        cellView.setText(data.get(i));
                        cellView.setTextColor(cellTextColor);
                        cellView.setTextSize(cellTextSize);
                        cellView.setGravity(cellGravity);
                        cellView.setBackgroundColor(cellBgColor);
                        cellView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                        // Width comes from widthList when it has an entry for this column,
                        // otherwise from the cell's own text. Both side paddings are then added,
                        // so a text width of 80 with padding 10 and 10 gives 100.
                        int width = 0;
                        if (widthList != null && widthList.size() > i) {
                            width = widthList.get(i);
                        } else {
                            // This measurement uses the paint of this cell, which already carries
                            // cellTextSize, so the size must be set before this line.
                            width = cellView.getWidthOfText(data.get(i));
                        }
                        width += paddingLeft + paddingRight;

                        LinearLayout.LayoutParams layoutParams = null;
                        // Example: cell widths 100 and 90, lineWidth 1 and listViewWidth 300 give
                        // usedWidth 192 before the last cell. A last width of 50 then fits, since
                        // 242 < 300, so that cell becomes 300 - 192 = 108 wide.
                        if (i == dataSize - 1) {
                            // Without a positive listViewWidth, or when the remaining width is no
                            // bigger than the cell's own width, the last cell keeps its own width
                            // and the row may exceed listViewWidth.
                            if (listViewWidth > 0 && width + usedWidth < listViewWidth) {
                                layoutParams = new LayoutParams(listViewWidth - usedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                cellView.setMinimumWidth(listViewWidth - usedWidth);
                            } else {
                                layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                                cellView.setMinimumWidth(width);
                            }
                        } else {
                            layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                            cellView.setMinimumWidth(width);
                            // Only non-last cells add to usedWidth, because the last cell's width
                            // is the remainder.
                            usedWidth += width;
                        }

                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        tabRowView.addView(cellView, layoutParams);
                    }
                }
            } else {
                // Update path. It expects the alternating child order from creation and at least
                // as many cells as data entries, because each cell is fetched at index 2i and cast
                // to CellView.
                if (data == null || data.isEmpty()) {
                } else {
                    //更新视图
                    Context context = tabRowView.getContext();
                    int dataSize = data.size();
                    int usedWidth = 0;
                    for (int i = 0; i < dataSize; i++) {
                        CellView cellView = (CellView) tabRowView.getChildAt(i * 2);
                        // Only text and width change here. Colors, gravity, text size and padding
                        // keep their values from the first build.
                        cellView.setText(data.get(i));
                        if (i != 0) {
                            // Here the divider's width is read from the divider view itself rather
                            // than from lineWidth.
                            usedWidth += tabRowView.getChildAt(i * 2 - 1).getWidth();
                        }
                        int width = 0;
                        if (widthList != null && widthList.size() > i) {
                            width = widthList.get(i);
                        } else {
                            // The measurement uses the paint kept from creation, so a changed
                            // cellTextSize is not reflected.
                            width = cellView.getWidthOfText(data.get(i));
                        }
                        width += paddingLeft + paddingRight;

                        LinearLayout.LayoutParams layoutParams = null;
                        if (i == dataSize - 1) {
                            if (listViewWidth > 0 && width + usedWidth < listViewWidth) {
                                layoutParams = new LayoutParams(listViewWidth - usedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                cellView.setMinimumWidth(listViewWidth - usedWidth);
                            } else {
                                layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                                cellView.setMinimumWidth(width);
                            }
                        } else {
                            layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                            cellView.setMinimumWidth(width);
                            usedWidth += width;
                        }
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        // Setting new layout params replaces the cell's old width and requests a
                        // new layout of the row.
                        cellView.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        /**
         * Copies all fourteen fields into a new Builder. The target view and both lists are shared
         * by reference, because the setters store the reference they receive.
         */
        @Override
        public Builder clone() {
            Builder builder = new Builder();
            builder.setTabRowView(tabRowView)
                    .setData(data)
                    .setWidthList(widthList)
                    .setLineWidth(lineWidth)
                    .setCellBgColor(cellBgColor)
                    .setLineColor(lineColor)
                    .setCellGravity(cellGravity)
                    .setCellTextColor(cellTextColor)
                    .setCellTextSize(cellTextSize)
                    .setPaddingLeft(paddingLeft)
                    .setPaddingTop(paddingTop)
                    .setPaddingRight(paddingRight)
                    .setPaddingBottom(paddingBottom)
                    .setListViewWidth(listViewWidth);
            return builder;
        }

        /**
         * The getters return the stored values. data and widthList are the same list objects given
         * to the setters.
         */
        public int getCellBgColor() {
            return cellBgColor;
        }

        public int getCellGravity() {
            return cellGravity;
        }

        public int getCellTextColor() {
            return cellTextColor;
        }

        public float getCellTextSize() {
            return cellTextSize;
        }

        public List<CharSequence> getData() {
            return data;
        }

        public int getLineColor() {
            return lineColor;
        }

        public int getLineWidth() {
            return lineWidth;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public TabRowView getTabRowView() {
            return tabRowView;
        }

        public List<Integer> getWidthList() {
            return widthList;
        }

        /**
         * Each setter only stores its value and returns this for chaining.
         */
        public Builder setCellBgColor(int cellBgColor) {
            this.cellBgColor = cellBgColor;
            return this;
        }

        public Builder setCellGravity(int cellGravity) {
            this.cellGravity = cellGravity;
            return this;
        }

        public Builder setCellTextColor(int cellTextColor) {
            this.cellTextColor = cellTextColor;
            return this;
        }

        public Builder setCellTextSize(float cellTextSize) {
            this.cellTextSize = cellTextSize;
            return this;
        }

        public Builder setData(List<CharSequence> data) {
            this.data = data;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setListViewWidth(int listViewWidth) {
            this.listViewWidth = listViewWidth;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setTabRowView(TabRowView tabRowView) {
            this.tabRowView = tabRowView;
            return this;
        }

        public Builder setWidthList(List<Integer> widthList) {
            this.widthList = widthList;
            return this;
        }
    }
}
