/*
 * Carries app-center settings: three boolean flags plus an optional nested AppConfigCustom holding
 * a custom type and a view URL. Both classes are Parcelable. The outer class parcels the nested
 * object through writeParcelable and readParcelable, so the whole config can be passed between
 * components in one piece.
 */
package com.galveza.appcenter.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfig implements Parcelable {
    /**
     * A nested config with two strings, parceled in the order customType, then viewUrl; either may
     * be null until set.
     */
    public static class AppConfigCustom implements Parcelable{

        private  String customType;
        private String viewUrl;

        public AppConfigCustom(){

        }

        public AppConfigCustom(Parcel in) {
            customType= in.readString();
            viewUrl=in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCustomType() {
            return customType;
        }

        public String getViewUrl() {
            return viewUrl;
        }

        public void setCustomType(String customType) {
            this.customType = customType;
        }

        public void setViewUrl(String viewUrl) {
            this.viewUrl = viewUrl;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(customType);
            dest.writeString(viewUrl);
        }


        public static final Creator<AppConfigCustom> CREATOR = new Creator<AppConfigCustom>() {
            @Override
            public AppConfigCustom createFromParcel(Parcel in) {
                return new AppConfigCustom(in);
            }

            @Override
            public AppConfigCustom[] newArray(int size) {
                return new AppConfigCustom[size];
            }
        };
    }

    private boolean isNewView;
    private boolean isNewDetail;
    private boolean isDefaultPage;

    public AppConfigCustom getCustomConfig() {
        return customConfig;
    }

    private AppConfigCustom customConfig;
    public AppConfig() {
    }

    public AppConfig(Parcel in) {
        // Each flag is one byte, 1 for true and 0 for false. They are read back in the order they
        // were written: isNewView, isNewDetail, isDefaultPage.
        this.isNewView = in.readByte()!=0;
        this.isNewDetail = in.readByte()!=0;
        this.isDefaultPage = in.readByte()!=0;
        // The class loader of AppConfigCustom lets Parcel find and instantiate the nested type. A
        // null customConfig written by writeParcelable comes back as null.
        this.customConfig= in.readParcelable(AppConfigCustom.class.getClassLoader());
    }

    public boolean isDefaultPage() {
        return isDefaultPage;
    }

    public boolean isNewDetail() {
        return isNewDetail;
    }

    public boolean isNewView() {
        return isNewView;
    }

    public void setCustomConfig(AppConfigCustom customConfig) {
        this.customConfig = customConfig;
    }

    public void setDefaultPage(boolean defaultPage) {
        isDefaultPage = defaultPage;
    }

    public void setNewDetail(boolean newDetail) {
        isNewDetail = newDetail;
    }

    public void setNewView(boolean newView) {
        isNewView = newView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(this.isNewView?1:0));
        dest.writeByte((byte)(this.isNewDetail?1:0));
        dest.writeByte((byte)(this.isDefaultPage?1:0));
        // This write must stay last to match the constructor's read order; flags are passed
        // unchanged to the nested writer.
        dest.writeParcelable(this.customConfig,flags);
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
