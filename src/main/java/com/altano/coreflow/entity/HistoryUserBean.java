/*
 * Pairs userId with a second string, userValue; both start null and have plain accessors.
 */
package com.altano.coreflow.entity;

public class HistoryUserBean {
    private String userValue;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

}
