/*
 * One comment entry as mapped by fastjson, holding the app id, a numeric id, last-modified text,
 * the at and new flags, the message, and the modifier with a display name.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageCommentItem {

    @JSONField(name = "app_id")
    private String appId;

    @JSONField(name = "id")
    private int id;

    @JSONField(name = "last_modified")
    private String lastModified;

    @JSONField(name = "is_at")
    private boolean isAt;

    @JSONField(name = "is_new")
    private boolean isNew;

    @JSONField(name = "msg")
    private String msg;

    /**
     * The JSON key is modifierName, while the field and its accessors are spelled modiferName;
     * keep the annotation when renaming.
     */
    @JSONField(name = "modifierName")
    private String modiferName;

    @JSONField(name = "modifier")
    private String modifier;

    public String getAppId() {
        return appId;
    }

    public int getId() {
        return id;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getModiferName() {
        return modiferName;
    }

    public String getModifier() {
        return modifier;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Under JavaBeans naming isAt() describes a property at while setIsAt describes isAt, so the
     * pair does not share one property name; the same holds for isNew and setIsNew.
     */
    public boolean isAt() {
        return isAt;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAt(boolean at) {
        isAt = at;
    }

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


}
