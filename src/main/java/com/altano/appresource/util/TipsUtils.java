/*
 * Shows one-time guide overlays that spotlight a view or a rectangle with a title. Each message is
 * shown at most once: its MD5 hash is a cache key that defaults to true and is set to false before
 * the overlay is built. Overlays from calls made in quick succession collect in one shared queue,
 * which a main-thread handler shows 400 ms after the latest call.
 */
package com.altano.appresource.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.base.cache.Cache;
import com.tencent.smtt.utils.Md5Utils;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.listener.DismissListener;

public class TipsUtils {

    /**
     * Message 153 is the only one handled; it shows whatever queue exists at that moment.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 153://显示队列
                    if (caseQueue != null) caseQueue.show();
                    break;
            }
        }
    };
    //显示引导的队列
    private static FancyShowCaseQueue caseQueue;

    public static void showOnceTipsCircle(View view, String msg) {
        // The flag is cleared before display, so a message counts as shown even if its overlay is
        // never dismissed.
        boolean flag = Cache.get(Md5Utils.getMD5(msg), true);
        if (!flag) return;
        Cache.put(Md5Utils.getMD5(msg), false);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view's context is cast to Activity. The focus is the view's on-screen centre, with a
        // radius equal to its larger side: an 80×40 view at (100, 200) gives centre (140, 220) and
        // radius 80.
        FancyShowCaseView.Builder builder = new FancyShowCaseView.Builder((Activity) view.getContext())
                .focusCircleAtPosition(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2, Math.max(view.getHeight(), view.getWidth()))
                .title(msg)
                .titleSize(18, TypedValue.COMPLEX_UNIT_SP)
                .dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(@Nullable String id) {
                        // Dropping the queue on dismiss makes the next call start a fresh queue
                        // rather than add to one already shown.
                        caseQueue = null;
                    }

                    @Override
                    public void onSkipped(@Nullable String id) {
                    }
                });
        FancyShowCaseView showCaseView = builder.build();
        if (caseQueue == null) {
            caseQueue = new FancyShowCaseQueue();
        }
        caseQueue.add(showCaseView);
        // Removing the pending message before sending it again restarts the 400 ms delay, so calls
        // within that window are shown together.
        handler.removeMessages(153);
        handler.sendEmptyMessageDelayed(153, 400);
    }

    public static void showOnceTipsRect(Context context, int left, int top, int right, int bottom, String msg) {
        boolean flag = Cache.get(Md5Utils.getMD5(msg), true);
        if (!flag) return;
        Cache.put(Md5Utils.getMD5(msg), false);
        // Same flow as the circle variant, but with a rounded rectangle at the given coordinates
        // and no focus animation.
        FancyShowCaseView.Builder builder = new FancyShowCaseView.Builder((Activity) context)
                .focusRectAtPosition(left, top, right, bottom)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .focusCircleRadiusFactor(1.5d)
                .title(msg)
                .disableFocusAnimation()
                .titleSize(18, TypedValue.COMPLEX_UNIT_SP)
                .dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(@Nullable String id) {
                        caseQueue = null;
                    }

                    @Override
                    public void onSkipped(@Nullable String id) {
                    }
                });
        FancyShowCaseView showCaseView = builder.build();
        if (caseQueue == null) {
            caseQueue = new FancyShowCaseQueue();
        }
        caseQueue.add(showCaseView);
        handler.removeMessages(153);
        handler.sendEmptyMessageDelayed(153, 400);
    }

}
