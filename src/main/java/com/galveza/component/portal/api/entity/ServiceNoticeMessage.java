/*
 * Parcelable message wrapping one NoticeContent together with string metadata and an expand flag,
 * all reachable through plain accessors. Its parcel layout is the nested NoticeContent first, then
 * the strings, then the flag as a single byte, and the Parcel constructor reads back that same
 * sequence. Instances built with the no-arg constructor start expanded, while parceled ones take
 * whatever flag value was written.
 */
package com.galveza.component.portal.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceNoticeMessage implements Parcelable{

    /**
     * Null until set; a null value survives parceling because writeParcelable and readParcelable
     * both accept null.
     */
    private NoticeContent newcontent;
    private String id;
    private String appConfig;
    private String sendUser;
    private String createdTime;
    private String app;
    private String appKey;
    private String contentId;
    private String entId;
    private String entName;
    private String status;
    /**
     * Defaults to true, so a new message reports expanded until setExpand(false) is called.
     */
    private boolean isExpand=true;

    public NoticeContent getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(NoticeContent newcontent) {
        this.newcontent = newcontent;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Leaves all strings and newcontent null; only isExpand has a non-default initial value.
     */
    public ServiceNoticeMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in the Parcel constructor one for one, or every later
     * value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, and passing flags on gives
        // NoticeContent the same write flags.
        dest.writeParcelable(this.newcontent, flags);
        dest.writeString(this.id);
        dest.writeString(this.appConfig);
        dest.writeString(this.sendUser);
        dest.writeString(this.createdTime);
        dest.writeString(this.app);
        dest.writeString(this.appKey);
        dest.writeString(this.contentId);
        dest.writeString(this.entId);
        dest.writeString(this.entName);
        dest.writeString(this.status);
        // Stores the boolean as byte 1 or 0.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    public ServiceNoticeMessage(Parcel in) {
        // NoticeContent's class loader is passed so the recorded class name can be resolved when
        // rebuilding the nested object.
        this.newcontent = in.readParcelable(NoticeContent.class.getClassLoader());
        this.id = in.readString();
        this.appConfig = in.readString();
        this.sendUser = in.readString();
        this.createdTime = in.readString();
        this.app = in.readString();
        this.appKey = in.readString();
        this.contentId = in.readString();
        this.entId = in.readString();
        this.entName = in.readString();
        this.status = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.isExpand = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding instances from a Parcel, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<ServiceNoticeMessage> CREATOR = new Creator<ServiceNoticeMessage>() {
        @Override
        public ServiceNoticeMessage createFromParcel(Parcel source) {
            return new ServiceNoticeMessage(source);
        }

        @Override
        public ServiceNoticeMessage[] newArray(int size) {
            return new ServiceNoticeMessage[size];
        }
    };
}
