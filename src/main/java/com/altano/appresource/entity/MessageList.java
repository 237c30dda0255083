/*
 * Wraps a list response: fastjson fills an integer status, a count, a msg string and a result list
 * of MessageItem objects from the JSON keys of the same names.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageList {
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "count")
    private int count;
    /**
     * count is a separate field that nothing here ties to the size of result, and result stays
     * null when the key is absent.
     */
    @JSONField(name = "result")
    private List<MessageItem> result;
    @JSONField(name = "msg")
    private String msg;

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public List<MessageItem> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<MessageItem> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
