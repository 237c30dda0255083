/*
 * Shows a single shared custom Toast pinned to the bottom edge of the screen, with an icon chosen
 * from an integer type and a short slide-in animation. The public showToast overloads default the
 * duration to 2300 and the type to NORMAL, pick the icon, and move to the main thread before
 * finalShow touches any view. On first use, finalShow builds the cached Toast through getToast.
 * After that it reuses the same inflated view and only reapplies the bg_dialog background tint
 * through updateToastViewBackground.
 */
package com.altano.appresource.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galveza.view.R;

/**
 * ToastBottomUtils
 * 具备自定义ToastText背景颜色能力
 */
public class ToastBottomUtils {

    /**
     * Type codes for showToast. Any value outside 0 to 4 falls to the default branch and shows the
     * base icon, like NORMAL.
     */
    public static final int NORMAL = 0;

    public static final int WARNING = 1;

    public static final int DOWN = 2;


    public static final int SUCCESS = 3;

    public static final int ERROR = 4;
    /**
     * Cached Toast shared by all calls. It is created once with the first caller's context, reused
     * afterwards, and only read or written on the main thread.
     */
    private static Toast mToast;

    private static void finalShow(Context context, String message, int icon, int duration) {
        // The first call inflates and tints a new view. Later calls keep the existing view and
        // only reapply the background color, using the current context's resources.
        if (mToast == null) {
            mToast = getToast(context);
        } else {
            updateToastViewBackground(context, mToast.getView());
        }
        TextView textView = mToast.getView().findViewById(R.id.toast_text_top);
        ImageView imageView = mToast.getView().findViewById(R.id.toast_icon);

        textView.setText(message);
        imageView.setImageResource(icon);
        mToast.setDuration(duration);
        mToast.show();
        View toastLayout = mToast.getView().findViewById(R.id.toast_content_layout);
        // Slides the content up from 25 pixels below its resting place to 0 over 200 ms, restarted
        // on every message.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 25, 0);
        translateAnimation.setDuration(200);
        toastLayout.startAnimation(translateAnimation);
    }

    @SuppressLint("ResourceType")
    private static Toast getToast(Context context) {
        View toastView = View.inflate(context, R.layout.view_custom_toast, null);
        updateToastViewBackground(context, toastView);

        Toast toast = new Toast(context);
        toast.setView(toastView);
        // FILL_HORIZONTAL stretches the toast across the full width, and BOTTOM anchors it to the
        // lower edge with no offset.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        return toast;
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * show toast
     *
     * @param context context
     * @param message messge
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, 2300, NORMAL);
    }

    /**
     * show toast
     *
     * @param context context
     * @param message messge
     */
    public static void showToast(Context context, String message, int type) {
        showToast(context, message, 2300, type);
    }

    /**
     * show toast
     *
     * @param context  context
     * @param message  message
     * @param duration duration
     */
    @SuppressLint("ResourceType")
    public static void showToast(final Context context, final String message, final int duration, final int type) {
        // A null context or a null or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            int iconID = R.drawable.ic_toast_base;
            // Maps the type code to an icon. For example, type 2 (DOWN) gives ic_toast_down, while
            // type 9 hits default, which falls through into case 0 and gives ic_toast_base.
            switch (type) {
                default:
                case 0:
                    iconID = R.drawable.ic_toast_base;
                    break;
                case 1:
                    iconID = R.drawable.ic_toast_warn;
                    break;
                case 2:
                    iconID = R.drawable.ic_toast_down;
                    break;

                case 3:
                    iconID = R.drawable.ic_toast_success;
                    break;

                case 4:
                    iconID = R.drawable.ic_toast_error;
                    break;
            }
            final int finalIconID = iconID;
            // Toast and view calls must run on the main Looper's thread, so callers on other
            // threads post the work there.
            if (isMainThread()) {
                finalShow(context, message, finalIconID, duration);
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    finalShow(context, message, finalIconID, duration);
                    // The handler is created for this one call, so this clears only what was
                    // posted through it.
                    handler.removeCallbacksAndMessages(null);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渐变Drawable设置
     */
    private static void updateToastViewBackground(Context context, View toastView) {
        if (context == null || toastView == null) {
            return;
        }
        final View    toastLayout   = toastView.findViewById(R.id.toast_content_layout);
        final int     bgColor       = context.getResources().getColor(R.color.bg_dialog);
        // 设置背景
        if (toastLayout.getBackground() instanceof GradientDrawable) {
            // mutate gives this view its own drawable state, so recoloring does not change other
            // drawables loaded from the same resource. Backgrounds that are not a GradientDrawable
            // keep their color.
            GradientDrawable drawable = (GradientDrawable) toastLayout.getBackground().mutate();
            drawable.setColor(bgColor);
            toastLayout.setBackground(drawable);
        }
    }
}
