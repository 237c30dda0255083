/*
 * Carries a node_key, node_title and chaoshi_status as three strings so Android can move them
 * between components through a Parcel. The Parcel constructor, readFromParcel and writeToParcel
 * all use the same order: node_key, node_title, chaoshi_status. Reordering only one side would put
 * each value into the wrong field without raising any error.
 */
package com.galveza.flowbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NodesEntity implements Parcelable {

    private String node_key;
    private String node_title;
    private String chaoshi_status;

    public NodesEntity() {

    }

    public NodesEntity(Parcel in) {
        node_key = in.readString();
        node_title = in.readString();
        chaoshi_status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChaoshi_status() {
        return chaoshi_status;
    }

    public String getNode_key() {
        return node_key;
    }

    public String getNode_title() {
        return node_title;
    }

    /**
     * Overwrites all three fields in write order, so a reused instance keeps none of its earlier
     * values.
     */
    public void readFromParcel(Parcel in) {
        node_key = in.readString();
        node_title = in.readString();
        chaoshi_status = in.readString();
    }

    public void setChaoshi_status(String chaoshi_status) {
        this.chaoshi_status = chaoshi_status;
    }

    public void setNode_key(String node_key) {
        this.node_key = node_key;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(node_key);
        dest.writeString(node_title);
        dest.writeString(chaoshi_status);
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to get a typed array of
     * the given size.
     */
    public static final Creator<NodesEntity> CREATOR = new Creator<NodesEntity>() {
        @Override
        public NodesEntity createFromParcel(Parcel in) {
            return new NodesEntity(in);
        }

        @Override
        public NodesEntity[] newArray(int size) {
            return new NodesEntity[size];
        }
    };
}
