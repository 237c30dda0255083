/*
 * Passes the system window insets this layout receives to one optional listener as a Rect of left,
 * top, right and bottom, then lets RelativeLayout handle them as usual. Each call to the setter
 * replaces the listener, and setting null turns reporting off.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * 消息弹出提示的横幅：把窗口的安全区（刘海、状态栏）告诉监听者，以便横幅避开
 */
public class PopupNotificationRelativelayout extends RelativeLayout {

    public interface OnSafeInsetsChangeListener {
        void onSafeInsetsChange(Rect safeInsets);
    }

    private OnSafeInsetsChangeListener onSafeInsetsChangeListener;

    public PopupNotificationRelativelayout(Context context) {
        super(context);
    }

    public PopupNotificationRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSafeInsetsChangeListener(OnSafeInsetsChangeListener listener) {
        onSafeInsetsChangeListener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (onSafeInsetsChangeListener != null) {
            // A new Rect is built on every dispatch, so a listener may keep it without later
            // dispatches changing it.
            onSafeInsetsChangeListener.onSafeInsetsChange(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        }
        // Handing the insets on to super keeps the normal handling, so the listener only observes
        // the insets and never consumes them.
        return super.onApplyWindowInsets(insets);
    }
}
