/*
 * Holds one invitation record: who invited whom, with their display names, plus id, avatar,
 * mainJob, status and created_at as plain strings. The fields are public and also have getters and
 * setters, so callers may write them either way; no value is checked or converted, and every field
 * is null until set.
 */
package com.galveza.component_chat.models;

/**
 * 邀请member
 */
public class InviteMember {

    public String avatar;
    /**
     * Kept as text; nothing here parses it into a time.
     */
    public String created_at;
    public String id;
    public String invitee;
    public String inviteeName;
    public String inviter;
    public String inviterName;
    public String mainJob;
    /**
     * Stored as the raw string; this class gives no meaning to its values.
     */
    public String status;

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getInvitee() {
        return invitee;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public String getInviter() {
        return inviter;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getMainJob() {
        return mainJob;
    }

    public String getStatus() {
        return status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setMainJob(String mainJob) {
        this.mainJob = mainJob;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
