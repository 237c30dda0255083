/*
 * Resizes an activity's content view to the visible window height, so the layout shrinks when the
 * soft keyboard covers part of the screen. The private constructor hooks a global-layout listener
 * onto the first child of the android content frame. On each layout pass the listener measures the
 * visible frame and adds the status bar height. Only when that total has changed does it write the
 * total into the child's layout height and request a new layout.
 */
package com.galveza.component_chat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.altano.appresource.StatusBarParams;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround (Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        //可见区域高度+状态栏高度
        usableHeightNow += StatusBarParams.statusBarHeight;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // This equals usableHeightNow. For example, a root of 2000 and a visible frame of 1200
            // plus a 60 status bar give 1260, a difference of 740, and a height of 1260.
            int usableHeight = usableHeightSansKeyboard - heightDifference;
            frameLayoutParams.height = usableHeight;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
