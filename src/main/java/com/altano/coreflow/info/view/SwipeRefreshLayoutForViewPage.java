/*
 * Swipe-refresh container that stops claiming a gesture once the drag turns horizontal, leaving it
 * to a horizontally paging child. The down event records the start point. Each move measures its
 * distance from that point, and up or cancel clear the horizontal flag. All other cases defer to
 * SwipeRefreshLayout's own interception.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutForViewPage extends SwipeRefreshLayout {
    public final int touchSlop;
    public float lastX;
    public float lastY;
    public boolean isIntercepting;

    public SwipeRefreshLayoutForViewPage(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeRefreshLayoutForViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                isIntercepting = false;
                break;

            case MotionEvent.ACTION_UP:
                isIntercepting = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked horizontal, every later move returns false without
                // reaching the refresh logic, until up, cancel or a new down.
                if (isIntercepting) {
                    return false;
                }

                float moveY = ev.getY();
                float moveX = ev.getX();

                float absX = Math.abs(moveX - lastX);
                float absY = Math.abs(moveY - lastY);

                // Horizontal wins only when the horizontal distance passes the touch slop and
                // exceeds the vertical distance. With a slop of 8, dx 12 and dy 5 marks the
                // gesture horizontal, while dx 12 and dy 15 goes to the parent class. Distances
                // are measured from the down point, not from the previous move.
                if (absX > touchSlop && absX > absY) {
                    isIntercepting = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isIntercepting = false;
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
