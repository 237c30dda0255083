/*
 * Runs as a short-lived activity that a chat notification opens. It unwraps the notification's
 * original Intent and targetId, passes them on, and finishes with no animation. If AppMonitor
 * reports the app alive and the IM center is initialized, the message center is offered the target
 * first. Otherwise the original intent is restarted only when it resolves to an activity in this
 * package. If the app is not alive, the package launch intent is started instead, carrying either
 * a service-notice target or the wrapped original intent. Any exception is printed and swallowed.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.altano.appresource.util.AppMonitor;
import com.galveza.export.chat.CommonConstants;
import com.galveza.export.messagecenter.MessageCenterServiceUtil;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Message;

public class QChatNotificationInterceptorActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dispatch runs first, so the next screen is started from this activity's context before
        // it finishes.
        this.handleNotificationIntent(this, this.getIntent().getParcelableExtra("extra.param.QCHAT_NOTIFICATION_INTERCEPTOR"), this.getIntent().getStringExtra("targetId"));
        this.finishWithoutAnim();
        super.onCreate(savedInstanceState);
    }

    public final void finishWithoutAnim() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    public final void handleNotificationIntent(Context context, Intent originIntent, String targetId) {
        // A null context, empty targetId or missing wrapped intent means nothing is launched.
        if (context != null && !TextUtils.isEmpty(targetId) && originIntent != null) {
            try {
                // This lets Message objects stored in the wrapped intent's extras be unparcelled.
                originIntent.setExtrasClassLoader(Message.class.getClassLoader());
                // The value is isAppAlive, so the first branch handles an app that is already
                // running.
                boolean appRunningBackground = AppMonitor.get().isAppAlive();
                if (appRunningBackground) {
                    originIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If the IM center is not initialized, this branch does nothing.
                    if (IMCenter.getInstance().isInitialized()) {
                        // When the message center reports that it handled the target, nothing else
                        // is launched.
                        boolean isHandleNotice = MessageCenterServiceUtil.navigateNoticeList(targetId, "qChat", null, null);
                        if (isHandleNotice) {
                            return;
                        }

                        // A target that resolves to nothing, or to another package, is dropped.
                        ComponentName target = originIntent.resolveActivity(this.getPackageManager());
                        if (target == null || !this.getPackageName().equals(target.getPackageName())) {
                            return;
                        }
                        originIntent.setComponent(target);
                        // The URI grant flags are stripped, so restarting the wrapped intent
                        // passes on no URI permissions.
                        originIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                        this.startActivity(originIntent);
                    }
                } else {
                    // This is null when the package has no launcher activity; in that case nothing
                    // starts.
                    Intent singleTask = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                    if (singleTask != null) {
                        singleTask.setAction("LocalPushDataAction");
                        // A service notice carries only its targetId. A conversation instead nests
                        // the whole original intent under LocalPushData.
                        if (this.isServiceNoticeTarget(targetId)) {
                            singleTask.putExtra("PushClickType", CommonConstants.PushClickType.ServiceNotice);
                            singleTask.putExtra("targetId", targetId);
                        } else {
                            singleTask.putExtra("PushClickType", CommonConstants.PushClickType.Conversation);
                            singleTask.putExtra("LocalPushData", originIntent);
                        }

                        singleTask.addFlags(268468224);
                        this.startActivity(singleTask);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, "qy_notice_42" returns true, while an ordinary conversation id returns false.
     */
    public final boolean isServiceNoticeTarget(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return false;
        } else {
            // Service notice targets are the exact id "galveza_service_remind" or ids with the
            // "extra_notice_" or "qy_notice_" prefix.
            return targetId.equals("galveza_service_remind") || targetId.startsWith("extra_notice_") || targetId.startsWith("qy_notice_");
        }
    }
}
