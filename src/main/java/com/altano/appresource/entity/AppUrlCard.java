/*
 * A Parcelable holder for six string fields, reachable both as public fields and through getters
 * and setters, so a card can be copied through an Android Parcel.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUrlCard implements Parcelable {
    public String appType;
    public String appId;
    public String formId;
    public String node;
    public String label;
    public String dataEntId;

    public AppUrlCard() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getDataEntId() {
        return dataEntId;
    }

    public String getFormId() {
        return formId;
    }

    public String getLabel() {
        return label;
    }

    public String getNode() {
        return node;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDataEntId(String dataEntId) {
        this.dataEntId = dataEntId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNode(String node) {
        this.node = node;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appType);
        dest.writeString(this.appId);
        dest.writeString(this.formId);
        dest.writeString(this.node);
        dest.writeString(this.label);
        dest.writeString(this.dataEntId);
    }

    /**
     * Restores each field in the order writeToParcel wrote it; a field that was null when written
     * comes back null.
     */
    public AppUrlCard(Parcel in) {
        this.appType = in.readString();
        this.appId = in.readString();
        this.formId = in.readString();
        this.node = in.readString();
        this.label = in.readString();
        this.dataEntId = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android uses this static field to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AppUrlCard> CREATOR =
            new Parcelable.Creator<AppUrlCard>() {
                @Override
                public AppUrlCard createFromParcel(Parcel source) {
                    return new AppUrlCard(source);
                }

                @Override
                public AppUrlCard[] newArray(int size) {
                    return new AppUrlCard[size];
                }
            };
}
