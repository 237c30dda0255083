/*
 * Holds one chat action request: an action string, usually one of the constants below, plus an
 * optional Context and an untyped payload whose expected type depends on the action. Receivers
 * read the action first and then cast getParams() to whatever that action carries.
 */
package com.altano.appresource.entity.event;

import android.content.Context;

public class ChatActionEvent {

    /**
     * Action names to compare against getAction(); they are Strings, so compare them with equals
     * rather than ==.
     */
    public static String CHAT_ACTION_START_PRIVATE = "startPrivateChat";
    public static String CHAT_ACTION_SEND_TEXT = "sendTextMsg";
    public static String CHAT_ACTION_CONNECT = "connect";
    public static String CHAT_ACTION_REFRESH_USER = "refreshUser";
    public static String CHAT_ACTION_UPDATE_USER = "updateUser";
    public static String CHAT_ACTION_SHARE_FILE = "shareFile";
    public static String CHAT_ACTION_FAV_FILE = "fav_file";
    public static String CHAT_ACTION_UPDATE_PUSH_LANGUAGE = "pushLanguage";
    public static String CHAT_ACTION_MSG_REMIND = "msgRemind";

    private String action;
    private Object params;
    private Context context;

    /**
     * Leaves context and params null, so a receiver must check for null before using either.
     */
    public ChatActionEvent(String action) {
        this.action = action;
    }

    /**
     * Any of the three arguments may be null; nothing is validated.
     */
    public ChatActionEvent(Context context, String action, Object params) {
        this.context = context;
        this.action = action;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }

    public Object getParams() {
        return params;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
