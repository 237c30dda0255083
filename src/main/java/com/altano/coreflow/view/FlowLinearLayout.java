/*
 * Lays children out left to right with a 5-pixel gap, wrapping to a new row when a row is full,
 * and can cap the number of rows. onMeasure measures each child unconstrained and totals the
 * height row by row. When maxLines is set and exceeded, it stops and reports the last child that
 * fits through overflowListener. onLayout then walks over all children again to place them.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FlowLinearLayout extends ViewGroup {

    public OverflowListener overflowListener;
    /**
     * 0 means no row limit.
     */
    public int maxLines;

    public FlowLinearLayout(Context context) {
        super(context);
        maxLines = 0;
    }

    public FlowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = 0;
    }

    public FlowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxLines = 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int lengthX = 0;    // right position of child relative to parent
        int lengthY = 0;    // bottom position of child relative to parent

        int width = r - l;
        int space = 5;   // space between views.
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            lengthX += measuredWidth + space;

            // 如果lengthX 大于 设定的flowlayout的宽度，就进入新的一行
            if (lengthX > width) {
                // Wrap: the child starts a new row at x=0, and the row's bottom moves down by this
                // child's height. With width 100 and 40-pixel children, the third child's right
                // edge would reach 135, so it wraps.
                lengthX = measuredWidth + space;
                lengthY += measuredHeight;
            }

            // The first child fixes the first row's bottom at its height plus the gap, overriding
            // any wrap above.
            if (i == 0) {
                lengthY = measuredHeight + space;// 设置依赖它的view的位置
            }

            // Left is the running right edge minus this child and its gap, so the second 40-pixel
            // child spans 45 to 85.
            int cl = lengthX - measuredWidth - space, ct = lengthY - measuredHeight;
            int cr = lengthX - space;
            int cb = lengthY;
            child.layout(cl, ct, cr, cb);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // both specs are 0: let the parent measure
        if (widthMeasureSpec == 0 && heightMeasureSpec == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The width available to rows is the spec size minus 10, matching the right padding each
        // child gets below.
        int paddingLeft = 10;
        int specSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft;
        final int count = getChildCount();
        int lengthX = 0;  // right position of child relative to parent
        int lengthY = 0;  // bottom position of child relative to parent
        int space = 5;
        int lines = 0;
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            // Each child gets 5 pixels above and below and 10 on the right, then is measured
            // unconstrained to get its natural size.
            child.setPadding(0, space, paddingLeft, space);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            lengthX += width + space;
            // if it can't drawing on a same line , skip to next line
            if (lengthX > specSize) {
                // A child wider than the row counts as width / specSize rows by integer division,
                // so 250 in a 100 row counts as 2. A TextView is narrowed to the row and, if it
                // would pass maxLines, limited to the rows still free.
                int cellCount;
                if (width > specSize) {
                    // 超宽的子视图占用的行数
                    cellCount = width / specSize;
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        textView.setWidth(specSize);
                        if (maxLines != 0 && cellCount + lines > maxLines) {
                            textView.setMaxLines(maxLines - lines);
                        }
                    }
                } else {
                    cellCount = 1;
                }
                lines += cellCount;
                if (specSize > 0 && maxLines != 0 && lines > maxLines) {
                    if (overflowListener != null) {
                        overflowListener.onOverflow(index - 1);
                    }
                    break;
                }
                lengthY += height * cellCount + space;
                lengthX = width + space;
            }
            // The first child sets the first row's height and sets lines to 1, even if it wrapped
            // above.
            if (lengthY == 0) {
                lengthY += height + space;
                lines = 1;
            }
        }
        // 宽度设置为填满
        int width = specSize;
        // The width is always the reduced specSize, not the children's total.
        int height = lengthY;
        setMeasuredDimension(width, height);
    }

    /**
     * lastPosition is the index of the last child that fits; children after it are not removed.
     */
    public interface OverflowListener {
        void onOverflow(int lastPosition);
    }
}
