/*
 * Carries the choices for how an app is opened, three boolean flags and an optional custom setting
 * with a type and a view address, and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order, three flag bytes and then the
 * nested AppConfigCustom, because a Parcel is read back strictly in the order it was written.
 */
package com.galveza.qy_portal.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开应用配置
 */

public class OpenAppConfig implements Parcelable {
    private boolean isNewView ;//是否使用新版列表详情界面
    private boolean isNewDetail;//新版是否使用新版数据详情界面
    private boolean isDefaultPage;//是否使用默认的配置
    private AppConfigCustom customConfig;

    //自定义配置类
    public static class AppConfigCustom  implements Parcelable {
        private String customType;//自定义方式
        private String viewUrl;//自定义浏览地址

        public AppConfigCustom() {
        }

        /**
         * Reads customType and then viewUrl, matching the write order in writeToParcel; swapping
         * either side would put each value into the other field.
         */
        public AppConfigCustom(Parcel in) {
            customType = in.readString();
            viewUrl = in.readString();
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

        public String getCustomType() {
            return customType;
        }

        public void setCustomType(String customType) {
            this.customType = customType;
        }

        public String getViewUrl() {
            return viewUrl;
        }

        public void setViewUrl(String viewUrl) {
            this.viewUrl = viewUrl;
        }

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(customType);
            dest.writeString(viewUrl);
        }
    }

    public OpenAppConfig() {
    }

    public OpenAppConfig(Parcel in) {
        // Each flag was written as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        isNewView = in.readByte() != 0;
        isNewDetail = in.readByte() != 0;
        isDefaultPage = in.readByte() != 0;
        // The class loader lets the Parcel find AppConfigCustom's CREATOR, and a null customConfig
        // written by writeParcelable reads back as null.
        customConfig = in.readParcelable(AppConfigCustom.class.getClassLoader());
    }

    public static final Creator<OpenAppConfig> CREATOR = new Creator<OpenAppConfig>() {
        @Override
        public OpenAppConfig createFromParcel(Parcel in) {
            return new OpenAppConfig(in);
        }

        @Override
        public OpenAppConfig[] newArray(int size) {
            return new OpenAppConfig[size];
        }
    };

    public boolean isNewView() {
        return isNewView;
    }

    public void setNewView(boolean newView) {
        isNewView = newView;
    }

    public boolean isNewDetail() {
        return isNewDetail;
    }

    public void setNewDetail(boolean newDetail) {
        isNewDetail = newDetail;
    }

    public boolean isDefaultPage() {
        return isDefaultPage;
    }

    public void setDefaultPage(boolean defaultPage) {
        isDefaultPage = defaultPage;
    }

    public AppConfigCustom getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(AppConfigCustom customConfig) {
        this.customConfig = customConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, true as 1 and false as 0, which the constructor decodes with
        // != 0.
        dest.writeByte((byte) (isNewView ? 1 : 0));
        dest.writeByte((byte) (isNewDetail ? 1 : 0));
        dest.writeByte((byte) (isDefaultPage ? 1 : 0));
        // writeParcelable records the nested object's class and then its own fields, and it
        // handles null, so customConfig may be left unset.
        dest.writeParcelable(customConfig, flags);
    }
}
