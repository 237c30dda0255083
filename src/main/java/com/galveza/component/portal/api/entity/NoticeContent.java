/*
 * Parcelable bean of notice fields, mostly strings plus one string list, with plain accessors and
 * no logic. writeToParcel and the Parcel constructor move the fields in one fixed sequence, and
 * CREATOR is the entry Android uses to rebuild instances, which lets ServiceNoticeMessage carry
 * one inside its own parcel. The no-arg constructor leaves every field null for the setters to
 * fill.
 */
package com.galveza.component.portal.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeContent implements Parcelable {

    private String app;
    private String app_key;
    private String new_key_column;
    private String new_app_title;
    private String sender;
    private String created_time;
    private String send_user_name;
    private String new_node_key;
    private String new_main_content;
    private String body;
    private String desc;
    private String open;
    private String icon_color;
    private String icon_name;
    private String link;
    private String entId;
    private String entName;
    private String cc_id;
    /**
     * The only non-String field; it is parceled with writeStringList and comes back from
     * createStringArrayList as a new ArrayList, whatever list type was stored.
     */
    private List<String> app_config;
    private String real_handler;

    public String getApp() {
        return app;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<String> getApp_config() {
        return app_config;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getBody() {
        return body;
    }

    public String getCc_id() {
        return cc_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public String getLink() {
        return link;
    }

    public String getNew_app_title() {
        return new_app_title;
    }

    public String getNew_key_column() {
        return new_key_column;
    }

    public String getNew_main_content() {
        return new_main_content;
    }

    public String getNew_node_key() {
        return new_node_key;
    }

    public String getOpen() {
        return open;
    }

    public String getReal_handler() {
        return real_handler;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public String getSender() {
        return sender;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setApp_config(List<String> app_config) {
        this.app_config = app_config;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }

    public void setNew_key_column(String new_key_column) {
        this.new_key_column = new_key_column;
    }

    public void setNew_main_content(String new_main_content) {
        this.new_main_content = new_main_content;
    }

    public void setNew_node_key(String new_node_key) {
        this.new_node_key = new_node_key;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setReal_handler(String real_handler) {
        this.real_handler = real_handler;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }


    /**
     * Leaves all fields null; the setters or a Parcel are the only ways to fill them.
     */
    public NoticeContent() {
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcel stores no field names, so this write order must match the read order in the Parcel
     * constructor exactly; inserting a string before app_config on the write side only would make
     * createStringArrayList read that string's data as the list and shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset fields round-trip
        // as null.
        dest.writeString(this.app);
        dest.writeString(this.app_key);
        dest.writeString(this.new_key_column);
        dest.writeString(this.new_app_title);
        dest.writeString(this.sender);
        dest.writeString(this.created_time);
        dest.writeString(this.send_user_name);
        dest.writeString(this.new_node_key);
        dest.writeString(this.new_main_content);
        dest.writeString(this.body);
        dest.writeString(this.desc);
        dest.writeString(this.open);
        dest.writeString(this.icon_color);
        dest.writeString(this.icon_name);
        dest.writeString(this.link);
        dest.writeString(this.entId);
        dest.writeString(this.entName);
        dest.writeString(this.cc_id);
        // Written between cc_id and real_handler, and read back at that same position.
        dest.writeStringList(this.app_config);
        // flags is not consulted here because no nested Parcelable is written.
        dest.writeString(this.real_handler);
    }

    /**
     * Reads in the same sequence writeToParcel wrote; the two methods must change together.
     */
    public NoticeContent(Parcel in) {
        this.app = in.readString();
        this.app_key = in.readString();
        this.new_key_column = in.readString();
        this.new_app_title = in.readString();
        this.sender = in.readString();
        this.created_time = in.readString();
        this.send_user_name = in.readString();
        this.new_node_key = in.readString();
        this.new_main_content = in.readString();
        this.body = in.readString();
        this.desc = in.readString();
        this.open = in.readString();
        this.icon_color = in.readString();
        this.icon_name = in.readString();
        this.link = in.readString();
        this.entId = in.readString();
        this.entName = in.readString();
        this.cc_id = in.readString();
        // A null list written by writeStringList comes back as null rather than as an empty list.
        this.app_config = in.createStringArrayList();
        this.real_handler = in.readString();
    }

    /**
     * Android locates this field by the name CREATOR when readParcelable rebuilds a NoticeContent,
     * so it must stay public static with that name.
     */
    public static final Creator<NoticeContent> CREATOR = new Creator<NoticeContent>() {
        @Override
        public NoticeContent createFromParcel(Parcel source) {
            return new NoticeContent(source);
        }

        @Override
        public NoticeContent[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new NoticeContent[size];
        }
    };
}
