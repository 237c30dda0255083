/*
 * Carries a received message, an optional extra string and a remaining count. The int constants
 * are fixed codes that other code can compare against; no instance of this class stores any of
 * them.
 */
package com.altano.appresource.entity.event;

public class ReceivedMessageEvent {

    /**
     * The codes are all distinct, mixing 100 to 132 with the negatives -100 and -2, so a switch
     * over them has no clashing labels.
     */
    public final static int FINISH_COMMAND_02 = 100;
    public final static int FINISH_COMMAND_01 = 101;
    public final static int UPDATE_ACCOUNT = -100;
    public final static int SERVICE_NOTICE_NEW = 121;//服务通知
    public final static int DASHBOARD_POST = -2;
    public final static int OFFLINE_NOTICE = 125;
    public final static int CLEAR_WORK_NOTICE = 128;
    public final static int NEW_WORK_WORLD = 129;
    public final static int DASHBOARD_SHOW_BACK = 130;
    public final static int DASHBOARD_SHOW_AVATAR = 131;
    public final static int DASHBOARD_UPDATE_TITLE = 132;
    private String message;
    private String extra;
    private int left;//剩余数量

    /**
     * extra stays null with this constructor, so a caller of getExtra() must handle null.
     */
    public ReceivedMessageEvent(String message, int left) {
        this.message = message;
        this.left = left;
    }

    /**
     * Use this form when an extra string has to travel with the message; it is stored as given,
     * including null.
     */
    public ReceivedMessageEvent(String message, String extra, int left) {
        this.message = message;
        this.extra = extra;
        this.left = left;
    }

    //getter

    public String getExtra() {
        return extra;
    }

    public int getLeft() {
        return left;
    }

    public String getMessage() {
        return message;
    }

    //setter

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
