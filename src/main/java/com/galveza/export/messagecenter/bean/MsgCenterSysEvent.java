/*
 * Same shape as the request event, but it carries change notices. Codes 6 and 7 report a
 * conversation target's do-not-disturb or pinned state changing, numbered after the request codes
 * 1 to 5.
 */
package com.galveza.export.messagecenter.bean;

import android.content.Context;

public class MsgCenterSysEvent {

    //会话目标的免打扰状态发生改变
    public static int EVENT_TARGET_DIS_STATUS = 6;
    //会话目标的置顶状态发生改变
    public static int EVENT_TARGET_TOP_STATUS = 7;

    private Context context;
    private int action;
    /**
     * Untyped payload read through getBundle; its type depends on the action.
     */
    private Object bundle;

    public MsgCenterSysEvent(Context context, int action, Object bundle) {
        this.context = context;
        this.action = action;
        this.bundle = bundle;
    }

    public int getAction() {
        return action;
    }

    public Object getBundle() {
        return bundle;
    }

    public Context getContext() {
        return context;
    }
}
