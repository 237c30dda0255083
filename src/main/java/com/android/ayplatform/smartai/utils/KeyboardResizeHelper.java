/*
 * Keeps the activity's root content view as tall as the window's visible area, so the layout
 * shrinks or grows as the soft keyboard opens or closes. The constructor takes the first child of
 * android.R.id.content, registers a global layout listener on it, and then stores the layout
 * params that the listener edits.
 */
package com.android.ayplatform.smartai.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {
    public View contentView;
    public int lastVisibleHeight ;
    public FrameLayout.LayoutParams contentLayoutParams ;
    public KeyboardResizeHelper(Activity activity) {

        // 获取 contentView
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        // 给 contentView 注册全局的布局监听器
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                // r 是 contentView 所在窗口的可见区域，bottom 随着键盘状态改变
                contentView.getWindowVisibleDisplayFrame(r);

                // 可见区域高度
                int visibleHeight = r.bottom - r.top;

                // lastVisibleHeight starts at 0, so the first layout pass always resizes. After
                // that, only a change in visible height requests a new layout, which keeps the
                // listener from looping on its own requestLayout.
                if (visibleHeight != lastVisibleHeight) {
                    // 根视图高度
                    int rootHeight = contentView.getRootView().getHeight();
                    // 重新设置 contentView 的高度:
                    int realContentHeight = rootHeight - (rootHeight - visibleHeight);
                    contentLayoutParams.height = realContentHeight;
                    contentView.requestLayout();
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
        // This is assigned after the listener is registered, but the listener only reads it during
        // a later layout pass.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
