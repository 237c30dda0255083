/*
 * Parcelable message record holding title, content, type, creation time and url. writeToParcel and
 * the Parcel constructor must use the same field order, type then title, content, createdAt and
 * url, or values shift when unparcelled.
 */
package com.galveza.messagecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable{

    public String title;
    public String content;
    public int type;
    /**
     * Starts as an empty string, but unparcelling a written null replaces it with null.
     */
    public String createdAt = "";
    public String url;

    public MessageInfo(){
    }

    public MessageInfo(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.createdAt = in.readString();
        this.url = in.readString();
    }

    /**
     * The Creator is raw, so createFromParcel and newArray are declared with Object types. The
     * arrays are still MessageInfo[].
     */
    public static final Creator<MessageInfo> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.createdAt);
        parcel.writeString(this.url);
    }
}
