/*
 * Holds a link preview (url, icon, title, description) that DBFlow can store in the URLInfo table
 * and that Android components can pass to each other as a Parcelable. saveOrUpData keys rows by
 * url: it merges new non-empty fields into an existing row or inserts a new one.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class URLInfo extends BaseModel implements Parcelable {

    public String url;
    public String icon;
    public String title;
    public String description;

    /**
     * Row id assigned by the table's AUTOINCREMENT column; it is not written to a Parcel, so an
     * unparcelled copy has id 0.
     */
    public long id;

    public URLInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other swaps values.
     */
    public URLInfo(Parcel in) {
        url = in.readString();
        icon = in.readString();
        title = in.readString();
        description = in.readString();
    }

    public URLInfo(String url) {
        this.url = url;
    }

    public URLInfo(String url, String icon, String title, String description) {
        this.url = url;
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<URLInfo> CREATOR = new Creator<URLInfo>() {
        @Override
        public URLInfo createFromParcel(Parcel in) {
            return new URLInfo(in);
        }

        @Override
        public URLInfo[] newArray(int size) {
            return new URLInfo[size];
        }
    };

    public static void saveOrUpData(URLInfo urlInfo) {
        // Null input or an empty url is ignored, since url is the lookup key and is NOT NULL in
        // the table.
        if (urlInfo != null && !TextUtils.isEmpty(urlInfo.getUrl())) {
            URLInfo tempInfo = new Select().from(URLInfo.class)
                    .where(URLInfo_Table.url.is(urlInfo.getUrl()))
                    .querySingle();
            try {
                if (tempInfo != null) {
                    // Only non-empty new values overwrite stored ones; e.g. a stored title "A"
                    // merged with an info whose title is "" and icon "x" keeps title "A" and gets
                    // icon "x".
                    if (!TextUtils.isEmpty(urlInfo.getIcon())) {
                        tempInfo.setIcon(urlInfo.getIcon());
                    }
                    if (!TextUtils.isEmpty(urlInfo.getTitle())) {
                        tempInfo.setTitle(urlInfo.getTitle());
                    }
                    if (!TextUtils.isEmpty(urlInfo.getDescription())) {
                        tempInfo.setDescription(urlInfo.getDescription());
                    }
                    tempInfo.update();
                } else {
                    // No row has this url yet, so the caller's own object is inserted and receives
                    // the generated id.
                    tempInfo = urlInfo;
                    tempInfo.save();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // After a failed update or save, the code tries to delete that row, matched by
                    // its id; errors from the delete are only printed.
                    tempInfo.delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
