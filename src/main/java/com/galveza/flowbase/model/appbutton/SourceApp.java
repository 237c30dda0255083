/*
 * Identifies a source app by id, title and type strings, which are mapped from JSON and passed
 * through a Parcel; InfoAppButtonBean nests it as source_app.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SourceApp implements Parcelable {
    /**
     * fastjson reads and writes this field under the JSON key id rather than appId; appTitle and
     * appType are mapped the same way to title and type.
     */
    @JSONField(name = "id")
    private String appId;
    @JSONField(name = "title")
    private String appTitle;
    @JSONField(name = "type")
    private String appType;

    public SourceApp() {

    }

    /**
     * The Parcel order is appId, appTitle, appType. It is independent of the JSON names and only
     * has to match writeToParcel.
     */
    public SourceApp(Parcel in) {
        appId = in.readString();
        appTitle = in.readString();
        appType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appTitle);
        dest.writeString(appType);
    }

    public static final Creator<SourceApp> CREATOR = new Creator<SourceApp>() {
        @Override
        public SourceApp createFromParcel(Parcel in) {
            return new SourceApp(in);
        }

        @Override
        public SourceApp[] newArray(int size) {
            return new SourceApp[size];
        }
    };
}
