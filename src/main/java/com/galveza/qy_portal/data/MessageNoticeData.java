/*
 * Holds one page of notice messages from the server: data may be null, and count is the total
 * across all pages, which the detail screen compares with the loaded size.
 */
package com.galveza.qy_portal.data;

import com.galveza.component.portal.api.entity.ServiceNoticeMessage;

import java.util.List;

/**
 * 消息提醒组件的一页消息：data 为消息，count 为总数。
 */
public class MessageNoticeData {
    private List<ServiceNoticeMessage> data;
    private int count;

    public List<ServiceNoticeMessage> getData() {
        return data;
    }

    public void setData(List<ServiceNoticeMessage> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
