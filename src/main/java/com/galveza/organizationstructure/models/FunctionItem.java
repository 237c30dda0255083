/*
 * A plain data holder with no logic. status is kept as the server's string, so checking a
 * subscription means comparing it with "1" rather than testing a boolean.
 */
package com.galveza.organizationstructure.models;

/**
 * A function (system or notice module) found by the chat/org search: its id, name, avatar and
 * the subscription status ("1" subscribed).
 */
public class FunctionItem {
    private String id;
    private String name;
    private String avatar;
    private String status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
