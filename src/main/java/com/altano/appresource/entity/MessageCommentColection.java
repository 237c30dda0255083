/*
 * Wraps a comment-list reply mapped by fastjson: status is the String under key status, and result
 * is the list of MessageCommentItem under key result, which stays null if that key is absent.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageCommentColection {
    @JSONField(name = "status")
    private String status;

    @JSONField(name = "result")
    private List<MessageCommentItem> result;

    public List<MessageCommentItem> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(List<MessageCommentItem> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
