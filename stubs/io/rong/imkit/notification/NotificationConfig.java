// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): how a message arriving while another
// page is in front is announced.
package io.rong.imkit.notification;

public class NotificationConfig {

    public enum ForegroundOtherPageAction {
        Silent, Sound, Notification, PopTip, NONE
    }

    /** PopTip (the popup banner) until the user picks another: the push settings show 顶部通知 when nothing is picked. */
    private ForegroundOtherPageAction foregroundOtherPageAction = ForegroundOtherPageAction.PopTip;

    public void setForegroundOtherPageAction(ForegroundOtherPageAction action) {
        foregroundOtherPageAction = action;
    }

    public ForegroundOtherPageAction getForegroundOtherPageAction() {
        return foregroundOtherPageAction;
    }
}
