/*
 * Holds one entry of a group's vote list as plain fields, with one getter and one setter each and
 * no logic.
 */
package com.galveza.component_chat.models;

/**
 * 群投票列表的一项：投票 id、标题、状态（1 进行中，其他已结束）、创建时间
 */
public class VoteListBean {
    private int surveyId;
    private String name;
    private int status;
    /**
     * The creation time is kept as the text received; nothing here parses it into a date.
     */
    private String createTime;

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
