/*
 * Wraps a post list response with the same envelope shape as MessageList: an integer status, a
 * count, a msg string and a result list of PostItem entries, each bound by fastjson from its JSON
 * key.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.db.entity.PostItem;

import java.util.List;

public class PostList {
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "count")
    private int count;
    /**
     * result is null until it is set, and nothing here checks it against count.
     */
    @JSONField(name = "result")
    private List<PostItem> result;
    @JSONField(name = "msg")
    private String msg;

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public List<PostItem> getResult() {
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

    public void setResult(List<PostItem> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
