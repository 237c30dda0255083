// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): how a message arriving while another
// page is in front is announced.
package io.rong.imkit.notification;

public class NotificationConfig {

    public enum ForegroundOtherPageAction {
        Silent, Sound, Notification, PopTip, NONE
    }

    private ForegroundOtherPageAction foregroundOtherPageAction = ForegroundOtherPageAction.Sound;

    public void setForegroundOtherPageAction(ForegroundOtherPageAction action) {
        foregroundOtherPageAction = action;
    }

    public ForegroundOtherPageAction getForegroundOtherPageAction() {
        return foregroundOtherPageAction;
    }
}
