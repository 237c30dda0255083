/*
 * Carries a file request: a message, a file id, a sender string and the receivers, given as lists
 * of group ids and user ids. The class and its nested Receivers are both Serializable, so the
 * whole object graph can be written with Java serialization.
 */
package com.altano.appresource.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestFileBean implements Serializable {
    private Receivers receivers;

    private String msg;
    private String fid;
    private String from;

    public String getFid() {
        return fid;
    }

    public String getFrom() {
        return from;
    }

    public String getMsg() {
        return msg;
    }

    public Receivers getReceivers() {
        return receivers;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReceivers(Receivers receivers) {
        this.receivers = receivers;
    }

    /**
     * Neither list is initialised, so either may be null; callers must check before iterating.
     */
    public static class Receivers implements Serializable {
        private ArrayList<String> groupIds;
        private ArrayList<String> userIds;

        public ArrayList<String> getGroupIds() {
            return groupIds;
        }

        public ArrayList<String> getUserIds() {
            return userIds;
        }

        public void setGroupIds(ArrayList<String> groupIds) {
            this.groupIds = groupIds;
        }

        public void setUserIds(ArrayList<String> userIds) {
            this.userIds = userIds;
        }
    }
}
