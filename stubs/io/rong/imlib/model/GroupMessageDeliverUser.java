// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): a group member a message was delivered to.
package io.rong.imlib.model;

public class GroupMessageDeliverUser {

    private String userId;
    private long deliverTime;

    public String getUserId() {
        return userId;
    }

    public long getDeliverTime() {
        return deliverTime;
    }
}
