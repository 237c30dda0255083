/*
 * Carries an app update record (version, description, download URL, file name and a force-update
 * flag) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same five values in the same order. CREATOR is how the platform rebuilds
 * an instance from a Parcel.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable{

    private String apkvision;
    private String apkdescirption;
    private String apkurl;
    private String apkfilename;
    private boolean forceUpdate; //是否强制更新

    public VersionInfo() {}

    public String getApkdescirption() {
        return apkdescirption;
    }

    public String getApkfilename() {
        return apkfilename;
    }

    public String getApkurl() {
        return apkurl;
    }

    public String getApkvision() {
        return apkvision;
    }

    public void setApkdescirption(String apkdescirption) {
        this.apkdescirption = apkdescirption;
    }

    public void setApkfilename(String apkfilename) {
        this.apkfilename = apkfilename;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public void setApkvision(String apkvision) {
        this.apkvision = apkvision;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(apkvision);
        parcel.writeString(apkdescirption);
        parcel.writeString(apkurl);
        parcel.writeString(apkfilename);
        // The flag is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(forceUpdate ? 1 :0);
    }

    public VersionInfo(Parcel parcel){
        this.apkvision = parcel.readString();
        this.apkdescirption = parcel.readString();
        this.apkurl = parcel.readString();
        this.apkfilename = parcel.readString();
        // Any nonzero int reads back as true, so the 1 written for forceUpdate = true restores
        // true. These reads must stay in exactly the write order above.
        this.forceUpdate = parcel.readInt() != 0;
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel parcel) {
            return new VersionInfo(parcel);
        }

        @Override
        public VersionInfo[] newArray(int i) {
            return new VersionInfo[i];
        }
    };
}
