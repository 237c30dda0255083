/*
 * Web view meant to sit inside a RecyclerView: on touch-down it asks the nearest RecyclerView
 * ancestor not to intercept, so the page scrolls itself. It gives the gesture back once a drag
 * passes 40 units while the page cannot scroll both ways, and on up or cancel. It also caches its
 * content height.
 */
package com.galveza.qy_portal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component.webview.ay.AYWebView;

public class InnerWebView extends AYWebView {
    public float downY = 0.0f;

    public InnerWebView(Context context) {
        super(context);
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Climbs the parent chain recursively and returns the first RecyclerView, or null at the root;
     * callers pass this, so the view itself is checked first.
     */
    public ViewParent findRecyclerParent(ViewParent viewParent) {
        if (viewParent instanceof RecyclerView) {
            return viewParent;
        } else if (viewParent == null) {
            return null;
        } else {
            return findRecyclerParent(viewParent.getParent());
        }
    }

    public int contentHeight = 0;

    @Override
    public int getContentHeight() {
        // Zero means not yet measured, so the scroll range is recomputed until it is non-zero;
        // after that the cached value is never refreshed.
        if (contentHeight == 0) {
            contentHeight = computeVerticalScrollRange();
            String msg = "getContentHeight: " + contentHeight;
        }
        return contentHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                ViewParent parent = findRecyclerParent(this);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = e.getY();
                float offset = downY - moveY;
                // Releases only when the page is at an edge or cannot scroll, e.g. at the top
                // canScrollVertically(-1) is false, so a 50-unit drag lets the RecyclerView take
                // over.
                if (Math.abs(offset) > 40 && !(this.canScrollVertically(1) && this.canScrollVertically(-1))) {
                    parent = findRecyclerParent(this);
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            // Up and cancel always restore intercepting so the list is not left blocked after the
            // gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                parent = findRecyclerParent(this);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }

        }
        return super.onInterceptTouchEvent(e);
    }


}
