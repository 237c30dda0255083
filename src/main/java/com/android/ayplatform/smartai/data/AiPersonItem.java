/*
 * Person entry that fastjson fills from a findPerson reply's extra data, with one object for each
 * element of the JSON array. The adapter shows these entries as person rows. All six fields are
 * strings, and fastjson fills them by name through the setters, so any key missing from the JSON
 * leaves its field null. The class is Serializable so it can travel inside an AiMessageItem passed
 * through an Intent.
 */
package com.android.ayplatform.smartai.data;

import java.io.Serializable;

public class AiPersonItem implements Serializable {
    private String mainJob;
    private String userAvatar;
    private String userId;
    private String userImId;
    private String userName;
    private String userPhone;

    public String getMainJob() {
        return this.mainJob;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserImId() {
        return this.userImId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public void setMainJob(String mainJob) {
        this.mainJob = mainJob;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImId(String userImId) {
        this.userImId = userImId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
