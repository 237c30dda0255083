/*
 * Shows a single cached, text-only Toast stretched across the screen width and centered
 * vertically. showToast rejects a null context or an empty message, defaults the duration to 2300,
 * and runs finalShow on the main thread, posting through a one-off Handler when called from
 * another thread. finalShow builds the Toast through getToast on first use and afterwards only
 * replaces its text and duration.
 */
package com.altano.appresource.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galveza.view.R;

public class ToastCenterUtils {

    /**
     * Inflated from the first caller's context and reused by every later call. Its view is never
     * restyled after creation.
     */
    private static Toast mToast;

    private static void finalShow(Context context, String message, int duration) {
        if (mToast == null) {
            mToast = getToast(context);
        }
        TextView textView = mToast.getView().findViewById(R.id.toast_text_top);
        textView.setText(message);
        mToast.setDuration(duration);
        mToast.show();
    }


    @SuppressLint("ResourceType")
    private static Toast getToast(Context context) {
        View toastView = View.inflate(context, R.layout.view_center_toast, null);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        // Full width, centered vertically, no offset.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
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
        showToast(context, message, 2300);
    }

    /**
     * show toast
     *
     * @param context  context
     * @param message  message
     * @param duration duration
     */
    @SuppressLint("ResourceType")
    public static void showToast(final Context context, final String message, final int duration) {
        // A null context or a null or empty message returns without showing anything.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            if (isMainThread()) {
                finalShow(context, message, duration);
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    finalShow(context, message, duration);
                    // Clears only what this per-call handler posted.
                    handler.removeCallbacksAndMessages(null);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
