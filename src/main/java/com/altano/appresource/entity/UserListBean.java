/*
 * One switchable account of the signed-in person. Serializable, so it can be put into Intent or
 * Bundle extras.
 */
package com.altano.appresource.entity;

import java.io.Serializable;

/**
 * One account of the signed-in person that the user can switch to.
 */
public class UserListBean implements Serializable {
    private String uid;
    private String title;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
