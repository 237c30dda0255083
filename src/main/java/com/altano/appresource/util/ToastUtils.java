/*
 * Shows one cached custom Toast across the top of the screen, with an icon picked from an integer
 * type code and a short slide-in animation. Before each show it calls ToastUtil.clearDying to
 * prune window entries whose views have lost their parent. The cached Toast is built from the
 * application context on first use. Later shows reuse its view and only reapply the bg_dialog
 * tint. The public overloads default to a 2300 duration and the NORMAL type, and move the work to
 * the main thread when needed.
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
 * ToastUtils
 * 具备自定义ToastText背景颜色能力
 */
public class ToastUtils {

    /**
     * Type codes for showToast. Values outside 0 to 4 use the base icon through the default
     * branch.
     */
    public static final int NORMAL = 0;

    public static final int WARNING = 1;

    public static final int DOWN = 2;


    public static final int SUCCESS = 3;

    public static final int ERROR = 4;
    /**
     * Single Toast reused across calls, read and written only by finalShow on the main thread.
     */
    private static Toast mToast;

    private static void finalShow(Context context, String message, int icon, int duration) {
        // Runs on every show, before the cached Toast is created or reused, so stale entries are
        // pruned from the window manager's lists first.
        ToastUtil.clearDying(context);
        if (mToast == null) {
            // Built with the application context, so the cached Toast does not hold on to the
            // first caller's Context.
            mToast = getToast(context.getApplicationContext());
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
        // Moves the content from 25 pixels below up to its place over 200 ms.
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
        // Stretched full width and anchored to the top edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);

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
            // For example, type 4 (ERROR) gives ic_toast_error, while an unknown code such as -1
            // falls through default into case 0 and gives ic_toast_base.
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
            if (isMainThread()) {
                finalShow(context, message, finalIconID, duration);
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                // The posted work runs on the main looper. The handler exists only for this call,
                // so clearing it removes nothing posted elsewhere.
                handler.post(() -> {
                    finalShow(context, message, finalIconID, duration);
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
            // mutate isolates this drawable's state before recoloring. Non-gradient backgrounds
            // keep their color.
            GradientDrawable drawable = (GradientDrawable) toastLayout.getBackground().mutate();
            drawable.setColor(bgColor);
            toastLayout.setBackground(drawable);
        }
    }
}
