/*
 * Carries one verification failure, a numeric type and a message, between Android components
 * through Parcel. The parcel constructor reads the int and then the string in exactly the order
 * writeToParcel writes them, so the two methods must change together.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeVerifyFail implements Parcelable {
    public static final Creator<NodeVerifyFail> CREATOR = new Creator<NodeVerifyFail>() {
        @Override
        public NodeVerifyFail createFromParcel(Parcel source) {
            return new NodeVerifyFail(source);
        }

        @Override
        public NodeVerifyFail[] newArray(int size) {
            return new NodeVerifyFail[size];
        }
    };

    /**
     * Codes for failType; nothing here checks that failType holds one of them, and the no-arg
     * constructor leaves it 0, which matches none.
     */
    public static final int FAIL_FIELD = 1;
    public static final int FAIL_SLAVE = 2;
    public static final int FAIL_NEXT_NODE = 3;

    private int failType;
    private String failMsg;

    public NodeVerifyFail() {
    }

    public NodeVerifyFail(Parcel in) {
        this.failType = in.readInt();
        this.failMsg = in.readString();
    }

    public NodeVerifyFail(int failType, String failMsg) {
        this.failType = failType;
        this.failMsg = failMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.failType);
        dest.writeString(this.failMsg);
    }

    public String getFailMsg() {
        return failMsg;
    }

    public int getFailType() {
        return failType;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }
}
