/*
 * Describes one entry of a web page stack (class name, url, time and hash key) that Android
 * components pass to each other as a Parcelable, with EXTRA_WEB_STACK_INFO as its extra key. Only
 * the parcel methods and toString read the fields.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WebStackInfo implements Parcelable {

    public static final String EXTRA_WEB_STACK_INFO = "WebStackInfo";

    /**
     * Not set by the three-argument constructor, so it stays null until assigned.
     */
    public String hashKey;
    public long time;
    public String url;
    public String className;

    public WebStackInfo() {

    }

    public WebStackInfo(Parcel parcel) {
        // The read order className, url, time, hashKey must match writeToParcel exactly, or values
        // land in the wrong fields.
        className = parcel.readString();
        url = parcel.readString();
        time = parcel.readLong();
        hashKey = parcel.readString();
    }

    public WebStackInfo(String className, String url, long time) {
        this.className = className;
        this.url = url;
        this.time = time;
    }


    @Override
    public String toString() {
        return "WebStackInfo{" +
                "className='" + className + '\'' +
                ", url='" + url + '\'' +
                ", time=" + time +
                ", hashKey='" + hashKey + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(url);
        dest.writeLong(time);
        dest.writeString(hashKey);
    }

    public static final Parcelable.Creator<WebStackInfo> CREATOR = new Parcelable.Creator<WebStackInfo>() {
        @Override
        public WebStackInfo createFromParcel(Parcel in) {
            return new WebStackInfo(in);
        }

        @Override
        public WebStackInfo[] newArray(int size) {
            return new WebStackInfo[size];
        }
    };
}
