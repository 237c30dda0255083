/*
 * Holds integer codes for the two work-circle send modes, 0 and 1, and the cap of nine pictures
 * per message.
 */
package com.altano.appresource.config;

public class REQ_POST_ACTION {

    /** 工作圈发送栏 */
    public static final int POST_ACTION_NORMAL = 0;

    /** 工作圈详情(转发动态） */
    public static final int POST_ACTION_DETAIL = 1;

    /** 发送消息中图片最大发送数 */
    public static final int MAX_PIC_SIZE = 9;
}
