/*
 * Carries a URL, title, custom user agent and a URL conversion flag for opening a Lego mobile
 * page, and can be passed through Android parcels. writeToParcel and the parcel constructor must
 * keep the same field order and types. Parcel.writeBoolean and readBoolean exist only from Android
 * API level 29.
 */
package com.galveza.export.lego;

import android.os.Parcel;
import android.os.Parcelable;

public class LegoMobileParam implements Parcelable {

    /**
     * A public name string kept with the class for callers that need a fixed key for this
     * parameter.
     */
    public static final String LEGO_MOBILE_PARAM = "LegoMobileParam";

    private String url;
    private String title;
    private String customUserAgent;
    /**
     * Defaults to false, so the flag stays off unless setConvertUrl is called.
     */
    private boolean isConvertUrl = false;

    public LegoMobileParam() {
    }

    /**
     * Reads in the same order that writeToParcel writes: url, title, user agent, then the flag.
     */
    public LegoMobileParam(Parcel in) {
        url = in.readString();
        title = in.readString();
        customUserAgent = in.readString();
        isConvertUrl = in.readBoolean();
    }

    public static final Creator<LegoMobileParam> CREATOR = new Creator<LegoMobileParam>() {
        @Override
        public LegoMobileParam createFromParcel(Parcel in) {
            return new LegoMobileParam(in);
        }

        @Override
        public LegoMobileParam[] newArray(int size) {
            return new LegoMobileParam[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomUserAgent() {
        return customUserAgent;
    }

    public void setCustomUserAgent(String customUserAgent) {
        this.customUserAgent = customUserAgent;
    }

    public boolean isConvertUrl() {
        return isConvertUrl;
    }

    public void setConvertUrl(boolean convertUrl) {
        isConvertUrl = convertUrl;
    }

    /**
     * Returns 0 because only strings and a boolean are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.customUserAgent);
        dest.writeBoolean(this.isConvertUrl);
    }

    /**
     * Puts quotes around every value, the boolean included, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "LegoMobileParam{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", customUserAgent='" + customUserAgent + '\'' +
                ", isConvertUrl='" + isConvertUrl + '\'' +
                '}';
    }
}
