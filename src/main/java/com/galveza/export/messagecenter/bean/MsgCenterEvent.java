/*
 * Carries a message-center request as a Context, an integer action code and an untyped payload,
 * all set once in the constructor. The static codes 1 to 5 name the actions, and a receiver casts
 * the bundle to whatever type its action uses.
 */
package com.galveza.export.messagecenter.bean;

import android.content.Context;

public class MsgCenterEvent {

    //清除某个应用的通知小红点
    public static int CLEAR_NOTICE = 1;
    public static int UPDATE_NOTICE_APP = 2;//刷新应用是否有通知
    //获取某个会话的免打扰、置顶状态
    public static int GET_TARGET_STATUS = 3;
    //设置某个会话的免打扰状态
    public static int SET_DIS_STATUS = 4;
    //设置某个会话的置顶状态
    public static int SET_TOP_STATUS = 5;

    private int action;
    private Object bundle;
    private Context context;

    public MsgCenterEvent(Context context, int action, Object bundle) {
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
