/*
 * Shows and hides one floating window that announces an incoming call by name, with show and
 * dismiss sharing static state: the view, the window manager and the visible flag. The visible
 * flag turns a second show into a no-op until dismiss runs, and turns dismiss into a no-op when
 * nothing is shown. The view fades in over 250 ms while its title bobs up and down without end,
 * and on dismiss fades out over 250 ms before being removed from the window manager. The close
 * button and the back key both call dismiss.
 */
package com.galveza.component_ayprivate.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.LayoutResourceIds;
import com.galveza.component_ayprivate.StringResourceIds;

//电话弹框通知
public class CallNoticeOverlay {
    /**
     * Set by show and set back to null by the fade-out's last frame; the shake animator cancels
     * itself once it sees null.
     */
    public static View noticeView;
    public static WindowManager windowManager;
    public static Boolean visible = false;
    public static Context appContext;

    /**
     * 关闭动画及移除视图
     */
    public static void dismiss() {
        // Without this guard a second dismiss would start another fade that tries to remove the
        // view again.
        if (!visible || noticeView == null) {
            return;
        }
        // Cleared before the fade starts, so repeated dismiss calls during the fade return early.
        visible = false;
        // Each frame maps the value to alpha as value/100, e.g. 50 gives 0.5.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 0);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if(noticeView!=null) {
                noticeView.setAlpha(value / 100f);
            }
            // Removal happens only on the frame where the value reaches 0, and nulling the view
            // there is what stops the shake animator.
            if (value == 0 && noticeView!=null) {
                noticeView.setAlpha(0);
                windowManager.removeView(noticeView);
                noticeView = null;
            }
        });
        valueAnimator.start();
    }

    /**
     * 创建自定义View
     */
    public static View createNoticeView(Context context, String name) {
        // Inflated without a parent because the view is attached directly to the window manager in
        // show.
        View view = LayoutInflater.from(context).inflate(LayoutResourceIds.callNoticeLayout, null);
        // 获取应用图标和应用名称
        PackageManager packageManager = context.getPackageManager();
        Drawable icon = null;
        CharSequence labelName = null;
        try {
            // If this lookup throws, icon and labelName stay null and the views are filled with
            // those values.
            PackageInfo appInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (appInfo != null) {
                icon = appInfo.applicationInfo.loadIcon(packageManager);
                labelName = appInfo.applicationInfo.loadLabel(packageManager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name.contains(" ")) {
            // A name such as "Wei Acme" is shown on two lines.
            name = name.replace(" ", "\n");
        }
        ((ImageView) view.findViewById(ViewResourceIds.appIcon)).setImageDrawable(icon);
        ((TextView) view.findViewById(ViewResourceIds.titleText)).setText(labelName + context.getString(StringResourceIds.titleSuffix));
        ((TextView) view.findViewById(ViewResourceIds.nameText)).setText(name);
        view.findViewById(ViewResourceIds.closeButton).setOnClickListener(v -> dismiss());
        // The back key dismisses the notice and is consumed; any other key returns false and
        // passes on.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            } else {
                dismiss();
                return true;
            }
        });
        return view;
    }

    /**
     * 创建视图并进行动画设置
     */
    public static void show(Context context, String name) {
        if (visible) {
            return;
        }
        visible = true;

        // The application context is kept in the static field instead of the caller's context,
        // such as a receiver's.
        appContext = context.getApplicationContext();

        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        noticeView = createNoticeView(context, name);
        // Starting fully transparent lets the fade-in below begin from an invisible view.
        noticeView.setAlpha(0);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // From O on, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window is allowed over the lock screen and, being not focusable, leaves input focus
        // with whatever is underneath.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        //出场动画
        ValueAnimator outAnimator = ValueAnimator.ofInt(0, 100);
        outAnimator.setDuration(250);
        outAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (noticeView != null)
                noticeView.setAlpha(value / 100f);
        });
        //标题抖动动画
        ValueAnimator shakeAnimator = ValueAnimator.ofFloat(0, 15, 0, -15, 0);
        shakeAnimator.setDuration(1200);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (noticeView != null) {
                noticeView.findViewById(ViewResourceIds.titleText).setTranslationY(value);
            } else {
                shakeAnimator.cancel();
            }
        });
        //动画开始
        windowManager.addView(noticeView, layoutParams);
        outAnimator.start();
        shakeAnimator.start();
    }
}
