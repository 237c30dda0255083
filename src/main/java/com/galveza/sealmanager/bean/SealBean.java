/*
 * Holds one seal record as strings and carries it between Android components as a Parcelable;
 * SealRecordFragment stores it in its arguments and SealRecordCallback passes it to
 * CameraSealActivity as an Intent extra. The parcel constructor and readFromParcel read the five
 * fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing all three together.
 */
package com.galveza.sealmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SealBean implements Parcelable {

    private String mac;
    private String recordId;
    private String name;
    private String duringTimes;
    /**
     * Both counts are kept as text; SealRecordFragment parses them with Integer.parseInt, so
     * non-numeric values end in its error toast.
     */
    private String normalTimes;

    public SealBean(Parcel parcel) {
        recordId = parcel.readString();
        name = parcel.readString();
        mac = parcel.readString();
        normalTimes = parcel.readString();
        duringTimes = parcel.readString();
    }

    public SealBean() {
        // do nothing
    }


    public void readFromParcel(Parcel parcel) {
        recordId = parcel.readString();
        name = parcel.readString();
        mac = parcel.readString();
        normalTimes = parcel.readString();
        duringTimes = parcel.readString();
    }

    public String getDuringTimes() {
        return duringTimes;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNormalTimes() {
        return normalTimes;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setDuringTimes(String during_times) {
        this.duringTimes = during_times;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        // Keeps only the text before the first "#@", so "Front Desk#@42" is stored as "Front
        // Desk"; a name without "#@" is stored unchanged.
        if (name.contains("#@")) {
            name = name.split("#@")[0];
        }
        this.name = name;
    }

    public void setNormalTimes(String normal_times) {
        this.normalTimes = normal_times;
    }

    public void setRecordId(String record_id) {
        this.recordId = record_id;
    }



    /**
     * Parcelable needs this static CREATOR to rebuild instances; createFromParcel just delegates
     * to the parcel constructor.
     */
    public static final Creator<SealBean> CREATOR = new Creator<SealBean>() {
        @Override
        public SealBean createFromParcel(Parcel parcel) {
            return new SealBean(parcel);
        }

        @Override
        public SealBean[] newArray(int size) {
            return new SealBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(recordId);
        parcel.writeString(name);
        parcel.writeString(mac);
        parcel.writeString(normalTimes);
        parcel.writeString(duringTimes);
    }
}
