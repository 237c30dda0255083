/*
 * Holds a notice's title and introduce text together with start and finish as long values; it is
 * Serializable so it can be written out whole, and both longs are 0 until set.
 */
package com.galveza.component_chat.models;

import java.io.Serializable;

/**
 * 通知消息
 */
public class NoticeMessageBean implements Serializable {

    /**
     * Nothing ties finish to start; either may be 0 or in any order.
     */
    private long finish;
    private String introduce;
    private long start;
    private String title;

    public long getFinish() {
        return finish;
    }

    public String getIntroduce() {
        return introduce;
    }

    public long getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
