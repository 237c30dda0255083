/*
 * Holds one message record: its text, sender, sender display name and send time, all as plain
 * strings, with no parsing of the time. The fields are public and are also reachable through
 * getters and setters, and the class round-trips through a Parcel.
 */
package com.galveza.flowbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Urge implements Parcelable {

    public String msg;
    public String sender;
    public String sender_name;
    public String send_time;

    public Urge() {

    }

    /**
     * Reads in the order msg, sender, sender_name, send_time. This must match writeToParcel
     * exactly, because a Parcel stores values without names.
     */
    public Urge(Parcel in) {
        msg = in.readString();
        sender = in.readString();
        sender_name = in.readString();
        send_time = in.readString();
    }

    public String getMsg() {
        return msg;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender() {
        return sender;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(sender);
        dest.writeString(sender_name);
        dest.writeString(send_time);
    }

    /**
     * Required by Android to rebuild Urge objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Urge> CREATOR = new Creator<Urge>() {
        @Override
        public Urge createFromParcel(Parcel in) {
            return new Urge(in);
        }

        @Override
        public Urge[] newArray(int size) {
            return new Urge[size];
        }
    };
}
