/*
 * Holds failure counts of several kinds together with two messages, and carries them through
 * Parcel. Counts start at 0 and change only through the setters; nothing here increments them. The
 * parcel constructor reads in the order writeToParcel writes, which differs from the declaration
 * order, so both methods must be edited together when a field is added.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SlaveAddErrorEntity implements Parcelable {
    public static final Creator<SlaveAddErrorEntity> CREATOR = new Creator<SlaveAddErrorEntity>() {
        @Override
        public SlaveAddErrorEntity createFromParcel(Parcel source) {
            return new SlaveAddErrorEntity(source);
        }

        @Override
        public SlaveAddErrorEntity[] newArray(int size) {
            return new SlaveAddErrorEntity[size];
        }
    };

    /**
     * Each of the four counts defaults to 0 and each of the two messages to null; Parcel writes a
     * null string and reads it back as null.
     */
    private int repeatFailCount = 0;
    private int verifyFailCount = 0;
    private String verifyMsg;
    private int unknownFailCount = 0;
    private int slaveSingleFailCount = 0;
    private String slaveSingleMsg;

    public SlaveAddErrorEntity() {
    }

    public SlaveAddErrorEntity(Parcel in) {
        this.repeatFailCount = in.readInt();
        this.verifyFailCount = in.readInt();
        // Read third to match writeToParcel, even though it is declared after verifyMsg.
        this.unknownFailCount = in.readInt();
        this.verifyMsg = in.readString();
        this.slaveSingleFailCount = in.readInt();
        this.slaveSingleMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout: three ints, a string, an int, then a string.
        dest.writeInt(this.repeatFailCount);
        dest.writeInt(this.verifyFailCount);
        dest.writeInt(this.unknownFailCount);
        dest.writeString(this.verifyMsg);
        dest.writeInt(this.slaveSingleFailCount);
        dest.writeString(this.slaveSingleMsg);
    }

    public int getRepeatFailCount() {
        return repeatFailCount;
    }

    public int getSlaveSingleFailCount() {
        return slaveSingleFailCount;
    }

    public String getSlaveSingleMsg() {
        return slaveSingleMsg;
    }

    public int getUnknownFailCount() {
        return unknownFailCount;
    }

    public int getVerifyFailCount() {
        return verifyFailCount;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setRepeatFailCount(int repeatFailCount) {
        this.repeatFailCount = repeatFailCount;
    }

    public void setSlaveSingleFailCount(int slaveSingleFailCount) {
        this.slaveSingleFailCount = slaveSingleFailCount;
    }

    public void setSlaveSingleMsg(String slaveSingleMsg) {
        this.slaveSingleMsg = slaveSingleMsg;
    }

    public void setUnknownFailCount(int unknownFailCount) {
        this.unknownFailCount = unknownFailCount;
    }

    public void setVerifyFailCount(int verifyFailCount) {
        this.verifyFailCount = verifyFailCount;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }
}
