/*
 * One comment entry, filled by fastjson from JSON whose keys mix camelCase ("replyToUserId") and
 * snake_case ("last_modified", "is_new", "app_id", "is_at"); each @JSONField name, not the Java
 * field name, decides which key fills a field. The getters and setters copy values straight
 * through without checks. The two boolean flags use isX getters and setIsX setters, and an absent
 * key leaves them false, just as a missing id leaves 0.
 */
package com.galveza.messagecenter.models;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageCommentItem {
    /**
     * 编号
     */
    @JSONField(name = "id")
    private int id;

    /**
     * 评论者id
     */
    @JSONField(name = "modifier")
    private String modifier;

    /**
     * 回复人id
     */
    @JSONField(name = "replyToUserId")
    private String replyToUserId;

    /**
     * 回复人名
     */
    @JSONField(name = "replyToName")
    private String replyToName;

    /**
     * 评论的内容
     */
    @JSONField(name = "msg")
    private String msg;


    /**
     * 头像
     */
    @JSONField(name = "avatar")
    private String avatar;

    /**
     * 评论者的姓名
     */
    @JSONField(name = "modifierName")
    private String modiferName;

    /**
     * 最后修改时间
     */
    @JSONField(name = "last_modified")
    private String lastModified;

    /**
     * 是否新的
     */
    @JSONField(name = "is_new")
    private boolean isNew;

    /**
     * Kept as a string, matched from the "app_id" key.
     */
    @JSONField(name = "app_id")
    private String appId;



    /**
     * Matched from "is_at"; false unless the JSON sets it to true.
     */
    @JSONField(name = "is_at")
    private boolean isAt;

    public String getAppId() {
        return appId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getLastModified() {
        return lastModified;
    }

    /**
     * Reads the field that the "modifierName" key fills; the Java name differs, but the annotation
     * decides the mapping.
     */
    public String getModiferName() {
        return modiferName;
    }

    public String getModifier() {
        return modifier;
    }

    public String getMsg() {
        return msg;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public String getReplyToUserId() {
        return replyToUserId;
    }

    public boolean isAt() {
        return isAt;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores into isAt; the setter name keeps the Is prefix, unlike the isAt() getter.
     */
    public void setIsAt(boolean at) {
        isAt = at;
    }

    /**
     * Stores into isNew, which isNew() returns.
     */
    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setModiferName(String modiferName) {
        this.modiferName = modiferName;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public void setReplyToUserId(String replyToUserId) {
        this.replyToUserId = replyToUserId;
    }
}
