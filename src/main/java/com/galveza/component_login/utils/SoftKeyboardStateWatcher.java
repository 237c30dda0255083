/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on every global layout. The constructor registers the watcher on the view
 * tree. State changes are pushed to the registered listeners in the order they were added.
 * isSoftKeyboardOpened guards the transitions, so each open or close is reported once rather than
 * on every layout pass.
 */
package com.galveza.component_login.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context mContext;
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;

    /**
     * Only this public constructor sets mContext, which the 200 dp threshold needs.
     */
    public SoftKeyboardStateWatcher(final View activityRootView, Context context) {
        this(activityRootView, false);
        this.mContext = context;
    }

    private SoftKeyboardStateWatcher(final View activityRootView) {
        this(activityRootView, false);
    }

    private SoftKeyboardStateWatcher(final View activityRootView,
                                     final boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private static float dpToPx(Context context, float valueInDp) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        // The height is stored before listeners run and kept after closing, so
        // getLastSoftKeyboardHeightInPx returns the height from the last open.
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public int getLastSoftKeyboardHeightInPx() {
        return lastSoftKeyboardHeightInPx;
    }

    public boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // This is the height hidden from the visible frame. For example, a 2000 px root with a
        // 1200 px visible frame gives 800, which is above 600 px (200 dp at density 3), so the
        // keyboard counts as open.
        final int heightDiff =
                activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > dpToPx(mContext, 200)) {
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff < dpToPx(mContext, 200)) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Overrides the tracked state without notifying listeners, so the next layout pass compares
     * against this value.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
