/*
 * Lets horizontal drags reach child views: once a move goes farther sideways than the slop and
 * farther sideways than vertically, this RecyclerView declines to intercept, so it keeps only
 * vertical scrolling.
 */
package com.galveza.qy_portal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CupRecyclerView extends RecyclerView {
    /**
     * Touch-down position, compared against every later move event.
     */
    public float downY = 0;
    public float downX = 0;
    /**
     * Minimum sideways distance, in touch coordinates, before a drag counts as horizontal.
     */
    public float horizontalSlop = 10;

    public CupRecyclerView(Context context) {
        super(context);
    }

    public CupRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CupRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = e.getY();
                float moveX = e.getX();
                // 如果x轴移动大于设置的容差值，并且x轴滑动距离大于y轴，不拦截，交给子视图处理
                if (Math.abs(moveX - downX) > horizontalSlop && (Math.abs(moveX - downX) > Math.abs(moveY - downY))) {
                    // Example: down at (100,100), move to (120,105) gives dx 20 > 10 and 20 > 5,
                    // so the child keeps the gesture.
                    return false;
                }
        }
        return super.onInterceptTouchEvent(e);
    }

}
