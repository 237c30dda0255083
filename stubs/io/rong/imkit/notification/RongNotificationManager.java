// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the kit's notification manager. The
// in-process IM has no server-side quiet hours, so none are ever set.
package io.rong.imkit.notification;

import io.rong.imlib.RongIMClient;

public class RongNotificationManager {
    private static final RongNotificationManager INSTANCE = new RongNotificationManager();

    public static RongNotificationManager getInstance() {
        return INSTANCE;
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        if (callback != null) {
            callback.onSuccess("", 0);
        }
    }
}
