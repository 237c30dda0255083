/*
 * Holds one voter of an option as plain string fields, with one getter and one setter each and no
 * logic.
 */
package com.galveza.component_chat.models;

/**
 * 投了某一选项的成员：姓名、头像、投票时间
 */
public class VoteMemberBean {
    private String userId;
    private String userName;
    private String avatar;
    /**
     * The vote time is kept as the text received; nothing here parses it.
     */
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
