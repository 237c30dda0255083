/*
 * Wrapper for a comment-list response: fastjson fills result with MessageCommentItem objects and
 * status with the response's status string, both unchecked here.
 */
package com.galveza.messagecenter.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageCommentColection {
    /**
     * Null when the key is absent from the JSON.
     */
    @JSONField(name = "result")
    private List<MessageCommentItem> result;

    @JSONField(name = "status")
    private String status;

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
