/*
 * Shows offline-maintenance notices either as a dialog over the current activity or as a system
 * notification. A singleton keeps the last countdown dialog and the last offline dialog, so a
 * repeat request is ignored while a dialog of that kind is still showing. Dialogs need a usable
 * activity from AppManager. The notification path only needs a Context and registers its channel
 * on Android O and later.
 */
package com.galveza.component_chat.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.altano.appresource.AppManager;
import com.altano.appresource.view.OfflineOrCountDownDialog;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ContextUtil;
import com.galveza.component_chat.R;

public class OfflineMaintenanceNoticeManager {
    private static final String TAG = "OfflineMaintenanceNoticeManager";
    /**
     * Last countdown dialog shown, or null when no usable activity was found. It is checked to
     * avoid stacking a second dialog on top.
     */
    private OfflineOrCountDownDialog countDownDialog;
    private OfflineOrCountDownDialog offlineDialog;

    private OfflineMaintenanceNoticeManager() { }

    /**
     * The JVM initialises InstanceHolder exactly once, on first use, so every call returns the
     * same manager.
     */
    public static OfflineMaintenanceNoticeManager getInstance() {
        return OfflineMaintenanceNoticeManager.InstanceHolder.INSTANCE;
    }

    public void showCountDownDialog(String clientId, String content, long leftSeconds) {
        if (AppManager.getAppManager() == null)
            return;

        // A dialog that exists but has been dismissed doesn't block; a new one replaces it.
        if (null != countDownDialog && countDownDialog.isShowing())
            return;

        // 显示对话框
        Activity activity = AppManager.getAppManager().currentActivity();
        // With no usable activity the reference is cleared and nothing is shown; the notice is
        // dropped, not queued for later.
        if (ContextUtil.activityAvaliable(activity)) {
            countDownDialog = new OfflineOrCountDownDialog(activity, clientId, content, leftSeconds);
            countDownDialog.show();
        } else
            countDownDialog = null;
    }

    public void showNotification(Context context, String text) {
        // A null context or empty text posts nothing.
        if (context == null || TextUtils.isEmpty(text))
            return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 26 a builder must name a channel; the same "77" id is registered as a channel
        // further down.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            String channelID = "77";
            builder = new Notification.Builder(context, channelID);
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setWhen(System.currentTimeMillis())
                .setAutoCancel(false)                   // 点击后不自动消失
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.icon_offline_notice);
        Notification notification = builder.build();

        if (sdkVersion >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "77";
            // The cached "flavor" value becomes the channel's user-visible name.
            String flavor = (String) Cache.get("flavor");
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, flavor,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(true);
            channel.enableVibration(false);
            // Registering an already existing channel id again only refreshes its name, so doing
            // it on every call is harmless.
            manager.createNotificationChannel(channel);
        }
        // The fixed id makes each call replace the previous notice instead of adding another one.
        manager.notify(7777, notification);
    }

    public void showOfflineDialog(String clientId, String content) {
        if (AppManager.getAppManager() == null)
            return;

        // Works like showCountDownDialog but without a countdown. The two dialogs are tracked in
        // separate fields, so one of each kind can be visible at once.
        if (null != offlineDialog && offlineDialog.isShowing())
            return;

        // 显示对话框
        Activity activity = AppManager.getAppManager().currentActivity();
        if (ContextUtil.activityAvaliable(activity)) {
            offlineDialog = new OfflineOrCountDownDialog(activity, clientId, content);
            offlineDialog.show();
        } else
            offlineDialog = null;
    }

    /**
     * Holds the single instance; the private constructors stop other code from creating more.
     */
    public static class InstanceHolder {
        private static final OfflineMaintenanceNoticeManager INSTANCE;

        static {
            INSTANCE = new OfflineMaintenanceNoticeManager();
        }

        private InstanceHolder() { }
    }
}
