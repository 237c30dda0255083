/*
 * Holds one message record bound by fastjson. JSONField names map the snake_case keys of the JSON
 * payload (app_id, send_user, to_user_name and the rest) onto camelCase fields, and a nested
 * PostItem is read from the "postInfo" key. Every value except the nested post is kept as a
 * String, including create_time and status, so nothing here parses numbers or dates. Instances are
 * plain mutable beans filled through setters and read through getters, and MessageList carries a
 * list of them.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.db.entity.PostItem;

public class MessageItem {
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "operate")
    private String operate;
    @JSONField(name = "id")
    private String id;
    /**
     * The JSONField name, not the field name, decides the wire key, so renaming appId leaves the
     * JSON contract on "app_id" unchanged.
     */
    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "send_user")
    private String sendUser;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "send_user_name")
    private String sendUserName;
    /**
     * The creation time stays as the raw JSON text; callers must parse it themselves before
     * comparing or ordering messages.
     */
    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "to_user_name")
    private String toUserName;
    @JSONField(name = "to_user")
    private String toUser;
    @JSONField(name = "content")
    private String content;
    /**
     * postId and the nested pi are separate fields with separate setters; no code here keeps them
     * referring to the same post.
     */
    @JSONField(name = "post_id")
    private String postId;
    /**
     * The JSON key "postInfo" differs from the field name, so this annotation is what ties the
     * embedded post object to pi and to getPi/setPi.
     */
    @JSONField(name = "postInfo")
    private PostItem pi;

    public String getAppId() {
        return appId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getOperate() {
        return operate;
    }

    public PostItem getPi() {
        return pi;
    }

    public String getPostId() {
        return postId;
    }

    public String getSendUser() {
        return sendUser;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getStatus() {
        return status;
    }

    public String getToUser() {
        return toUser;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setPi(PostItem pi) {
        this.pi = pi;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
