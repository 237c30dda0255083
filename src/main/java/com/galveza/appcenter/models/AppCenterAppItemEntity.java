/*
 * Holds one app entry of the app-center list, filled by fastjson from server JSON and passed
 * between Android components as a Parcelable. Each @JSONField names the key its field binds to.
 * Entries nest: children holds further AppCenterAppItemEntity objects, which are parceled
 * recursively through CREATOR. showRedPoint and editStatus carry no key mapping, but they are
 * still written to and read back from the parcel. writeToParcel and the Parcel constructor must
 * keep the same field order, because parcel data is positional and carries no keys.
 */
package com.galveza.appcenter.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 应用首页列表
 */
public class AppCenterAppItemEntity implements Parcelable {
    /**
     * These are the values for editStatus. A new entity starts at EDIT_GONE_STATUS (0), and
     * setEditStatus does not check the range.
     */
    public static final int EDIT_GONE_STATUS = 0;
    public static final int EDIT_ING_STATUS = 1;
    public static final int EDIT_DONE_STATUS = 2;

    @JSONField(name = "id")
    private String id="";
    @JSONField(name = "name")
    private String name="";
    @JSONField(name = "link")
    private String link="";
    @JSONField(name = "parent")
    private String parent="";
    @JSONField(name = "order")
    private String order="";
    @JSONField(name = "description")
    private String description="";
    @JSONField(name = "icon_name")
    private String icon_name="";
    @JSONField(name = "level")
    private String level="";
    @JSONField(name = "app_type")
    private String app_type="";
    @JSONField(name = "app_id")
    private String app_id="";
    @JSONField(name = "showChildren")
    private String showChildren="";
    @JSONField(name = "app_show")
    private String app_show="";
    @JSONField(name = "noticeNum")
    private int noticeNum =0;
    @JSONField(name = "children")
    private List<AppCenterAppItemEntity> children;
    @JSONField(name = "icon_color")
    private String icon_color ="";
    @JSONField(name = "count")
    private int count;

    /**
     * Starts true for every new instance and, unlike the fields above, has no JSONField
     * annotation.
     */
    private boolean showRedPoint = true;

    private int editStatus = EDIT_GONE_STATUS;

    @Override
    public String toString() {
        return "AppCenterAppItemEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", parent='" + parent + '\'' +
                ", order='" + order + '\'' +
                ", description='" + description + '\'' +
                ", icon_name='" + icon_name + '\'' +
                ", level='" + level + '\'' +
                ", app_type='" + app_type + '\'' +
                ", app_id='" + app_id + '\'' +
                ", showChildren='" + showChildren + '\'' +
                ", app_show='" + app_show + '\'' +
                ", noticeNum=" + noticeNum +
                ", children=" + children +
                ", icon_color='" + icon_color + '\'' +
                ", count=" + count +
                ", showRedPoint=" + showRedPoint +
                ", editStatus=" + editStatus +
                '}';
    }

    public AppCenterAppItemEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. For example, dropping the readString for icon_name would make level
     * receive the icon name.
     */
    public AppCenterAppItemEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.link = in.readString();
        this.parent = in.readString();
        this.order = in.readString();
        this.description = in.readString();
        this.icon_name = in.readString();
        this.level = in.readString();
        this.app_type = in.readString();
        this.app_id = in.readString();
        this.showChildren = in.readString();
        this.app_show = in.readString();
        this.noticeNum = in.readInt();
        // createTypedArrayList rebuilds nested children through the same CREATOR, so a tree of
        // entries round-trips level by level. A null list written by writeTypedList comes back as
        // null.
        this.children = in.createTypedArrayList(AppCenterAppItemEntity.CREATOR);
        this.icon_color=in.readString();
        this.count=in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        this.showRedPoint=in.readByte()!=0;
        this.editStatus=in.readInt();

    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_show() {
        return app_show;
    }

    public String getApp_type() {
        return app_type;
    }

    public List<AppCenterAppItemEntity> getChildren() {
        return children;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public String getOrder() {
        return order;
    }

    public String getParent() {
        return parent;
    }

    public String getShowChildren() {
        return showChildren;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_show(String app_show) {
        this.app_show = app_show;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setChildren(List<AppCenterAppItemEntity> children) {
        this.children = children;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setShowChildren(String showChildren) {
        this.showChildren = showChildren;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeString(this.parent);
        dest.writeString(this.order);
        dest.writeString(this.description);
        dest.writeString(this.icon_name);
        dest.writeString(this.level);
        dest.writeString(this.app_type);
        dest.writeString(this.app_id);
        dest.writeString(this.showChildren);
        dest.writeString(this.app_show);
        dest.writeInt(this.noticeNum);
        // writeTypedList calls each child's writeToParcel, so the whole subtree is flattened into
        // this parcel.
        dest.writeTypedList(this.children);
        dest.writeString(this.icon_color);
        dest.writeInt(this.count);
        dest.writeByte(this.showRedPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.editStatus);
    }

    /**
     * Parcel uses this to rebuild entries, both the nested children here and the lists inside
     * AppCenterMenuEntity.
     */
    public static final Creator<AppCenterAppItemEntity> CREATOR = new Creator<AppCenterAppItemEntity>() {
        @Override
        public AppCenterAppItemEntity createFromParcel(Parcel source) {
            return new AppCenterAppItemEntity(source);
        }

        @Override
        public AppCenterAppItemEntity[] newArray(int size) {
            return new AppCenterAppItemEntity[size];
        }
    };
}
