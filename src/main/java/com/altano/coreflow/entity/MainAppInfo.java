/*
 * Carries a formColorKey, a list of ColorValue entries, an entId, an app type and an app id, and
 * can travel through a Parcel. The Parcel order is formColorKey, then the typed color list, then
 * entId, appType and appId. The Parcel constructor reads in that same order.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class MainAppInfo implements Parcelable{
    private String formColorKey;
    private List<ColorValue> colorConfig;
    private String entId;
    private String appType;
    private String appId;

    public MainAppInfo() {

    }

    public MainAppInfo(Parcel in) {
        formColorKey = in.readString();
        // colorConfig is always null at this point, so a new list is created, because
        // readTypedList fills an existing list. A null list written earlier comes back empty.
        if (colorConfig == null) {
            colorConfig = new ArrayList<>();
        }
        in.readTypedList(colorConfig, ColorValue.CREATOR);
        entId = in.readString();
        appType = in.readString();
        appId = in.readString();
    }

    public static final Creator<MainAppInfo> CREATOR = new Creator<MainAppInfo>() {
        @Override
        public MainAppInfo createFromParcel(Parcel in) {
            return new MainAppInfo(in);
        }

        @Override
        public MainAppInfo[] newArray(int size) {
            return new MainAppInfo[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public List<ColorValue> getColorConfig() {
        return colorConfig;
    }

    public String getEntId() {
        return entId;
    }

    public String getFormColorKey() {
        return formColorKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * The setter takes an ArrayList while the getter returns a List, so a caller holding another
     * List type must copy it into an ArrayList first.
     */
    public void setColorConfig(ArrayList<ColorValue> colorConfig) {
        this.colorConfig = colorConfig;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setFormColorKey(String formColorKey) {
        this.formColorKey = formColorKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(formColorKey);
        // Written with each ColorValue's own Parcelable form, which ColorValue.CREATOR reads back
        // in the constructor.
        parcel.writeTypedList(colorConfig);
        parcel.writeString(entId);
        parcel.writeString(appType);
        parcel.writeString(appId);
    }
}
