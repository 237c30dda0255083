/*
 * Parcelable description of an applet: identity, display settings, several name fields, a list of
 * managers, help text and a collection flag. The values sit in private fields behind getters and
 * setters and are copied to and from a Parcel in one fixed field order. The icon name and colour
 * getters supply defaults when a value is unset. The nested AppletManager type is itself
 * Parcelable, so the managers list can be written as a typed list.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class AppletInfo implements Parcelable {
    private String appId;
    private String appType;
    private String name;
    private String iconName;
    private String iconColor;
    private String description;
    private String saasEntName;
    private String sysName;
    private String packageVersionCode;
    private List<AppletManager> managers;
    private String help;
    private boolean collection;
    private String entId;
    private String entName;

    public AppletInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getDescription() {
        return description;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getHelp() {
        return help;
    }

    /**
     * When the stored colour is null or empty, this returns a fixed default colour string and also
     * stores it in the field. After the first call the field holds the default, so writeToParcel
     * writes it instead of null.
     */
    public String getIconColor() {
        if(TextUtils.isEmpty(iconColor)){
            iconColor="#4680ff";
        }
        return iconColor;
    }

    public String getIconName() {
        // Works like getIconColor: a null or empty name is replaced by a fixed default icon name,
        // which is written back to the field.
        if(TextUtils.isEmpty(iconName)){
            iconName = "qy-earth";
        }
        return iconName;
    }

    /**
     * Returns the stored list itself, with no copy, so callers share it; the result is null if the
     * list was never set.
     */
    public List<AppletManager> getManagers() {
        return managers;
    }

    public String getName() {
        return name;
    }

    public String getPackageVersionCode() {
        return packageVersionCode;
    }

    public String getSaasEntName() {
        return saasEntName;
    }

    public String getSysName() {
        return sysName;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setManagers(List<AppletManager> managers) {
        this.managers = managers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageVersionCode(String packageVersionCode) {
        this.packageVersionCode = packageVersionCode;
    }

    public void setSaasEntName(String saasEntName) {
        this.saasEntName = saasEntName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appType);
        dest.writeString(this.name);
        dest.writeString(this.iconName);
        dest.writeString(this.iconColor);
        dest.writeString(this.description);
        dest.writeString(this.saasEntName);
        dest.writeString(this.sysName);
        dest.writeString(this.packageVersionCode);
        // writeTypedList writes the list length and then each AppletManager through its own
        // writeToParcel; a null list reads back as null.
        dest.writeTypedList(this.managers);
        dest.writeString(this.help);
        dest.writeByte(this.collection ? (byte) 1 : (byte) 0);
        dest.writeString(this.entId);
        dest.writeString(this.entName);
    }

    public AppletInfo(Parcel in) {
        this.appId = in.readString();
        this.appType = in.readString();
        this.name = in.readString();
        this.iconName = in.readString();
        this.iconColor = in.readString();
        this.description = in.readString();
        this.saasEntName = in.readString();
        this.sysName = in.readString();
        this.packageVersionCode = in.readString();
        // createTypedArrayList rebuilds the managers with AppletManager.CREATOR, matching
        // writeTypedList, and returns null when a null list was written.
        this.managers = in.createTypedArrayList(AppletManager.CREATOR);
        this.help = in.readString();
        // Any non-zero byte reads as true, the reverse of the 1 or 0 written for the flag.
        this.collection = in.readByte() != 0;
        this.entId = in.readString();
        this.entName = in.readString();
    }

    /**
     * The Android framework looks up this static creator to unparcel AppletInfo objects and arrays
     * of them.
     */
    public static final Parcelable.Creator<AppletInfo> CREATOR =
            new Parcelable.Creator<AppletInfo>() {
                @Override
                public AppletInfo createFromParcel(Parcel source) {
                    return new AppletInfo(source);
                }

                @Override
                public AppletInfo[] newArray(int size) {
                    return new AppletInfo[size];
                }
            };

    /**
     * Parcelable entry for one manager of an applet, holding three strings; AppletInfo writes its
     * managers as a typed list of these.
     */
    public static class AppletManager implements Parcelable {
        private String userId;
        private String avatar;
        private String realName;

        public AppletManager() {
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.avatar);
            dest.writeString(this.realName);
        }

        public AppletManager(Parcel in) {
            this.userId = in.readString();
            this.avatar = in.readString();
            this.realName = in.readString();
        }

        /**
         * AppletInfo's Parcel constructor passes this to createTypedArrayList to rebuild each
         * manager.
         */
        public static final Parcelable.Creator<AppletManager> CREATOR =
                new Parcelable.Creator<AppletManager>() {
                    @Override
                    public AppletManager createFromParcel(Parcel source) {
                        return new AppletManager(source);
                    }

                    @Override
                    public AppletManager[] newArray(int size) {
                        return new AppletManager[size];
                    }
                };
    }

}
