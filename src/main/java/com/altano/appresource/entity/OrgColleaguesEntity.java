/*
 * Holds one entry with a type, a list of names, a list of parent ids, a list of parent path
 * strings, a job name and an avatar from JSON. It also carries count, selectState, id, parentId
 * and limit, which have no JSONField annotation. It is a Parcelable whose constructor and
 * writeToParcel share one positional layout of ten values, so both must change together. On an
 * instance made with the empty constructor, the lists and the id strings start as empty values,
 * not null, but reading from a parcel replaces them with whatever was written, which can be null.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class OrgColleaguesEntity implements Parcelable {
    @JSONField(name = "type")
    private String type;
    /**
     * The JSON key "name" holds a list of strings, not a single name.
     */
    @JSONField(name = "name")
    private List<String> name = new ArrayList<>();
    @JSONField(name = "parents")
    private List<Long> parents = new ArrayList<>();
    @JSONField(name = "allParents")
    private List<String> allParents = new ArrayList<>();

    /**
     * Without a JSONField name, fastjson binds these fields under their property names, for
     * example "count" or "selectState", through the public getters and setters.
     */
    private int count;
    private int selectState;
    /**
     * id and parentId start as empty strings, so code that reads them from a fresh instance gets
     * "" rather than null.
     */
    private String id = "";
    private String parentId = "";
    private int limit;
    @JSONField(name = "mainJobName")
    private String mainJobName;
    @JSONField(name = "avatar")
    private String avatar;

    public OrgColleaguesEntity() {
    }

    /**
     * Reads type, name, allParents, count, selectState, id, parentId, limit, mainJobName and
     * avatar in the order writeToParcel writes them.
     */
    public OrgColleaguesEntity(Parcel in) {
        type = in.readString();
        // createStringArrayList returns null when a null list was written, so name can be null
        // after unparcelling even though it starts as an empty list.
        name = in.createStringArrayList();
        allParents = in.createStringArrayList();
        count = in.readInt();
        selectState = in.readInt();
        id = in.readString();
        parentId = in.readString();
        limit = in.readInt();
        mainJobName = in.readString();
        avatar = in.readString();
    }

    /**
     * Android looks up this field by name to turn parcel data back into OrgColleaguesEntity
     * instances.
     */
    public static final Creator<OrgColleaguesEntity> CREATOR = new Creator<OrgColleaguesEntity>() {
        @Override
        public OrgColleaguesEntity createFromParcel(Parcel in) {
            return new OrgColleaguesEntity(in);
        }

        @Override
        public OrgColleaguesEntity[] newArray(int size) {
            return new OrgColleaguesEntity[size];
        }
    };

    public List<String> getAllParents() {
        return allParents;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public String getMainJobName() {
        return mainJobName;
    }

    public List<String> getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public List<Long> getParents() {
        return parents;
    }

    public int getSelectState() {
        return selectState;
    }

    public String getType() {
        return type;
    }

    public void setAllParents(List<String> allParents) {
        this.allParents = allParents;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMainJobName(String mainJobName) {
        this.mainJobName = mainJobName;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParents(List<Long> parents) {
        this.parents = parents;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static accessor that returns the same CREATOR object Android reads directly from the field.
     */
    public static Creator<OrgColleaguesEntity> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // writeStringList writes the size and then each string; the constructor's
        // createStringArrayList reads the same shape back.
        dest.writeStringList(name);
        dest.writeStringList(allParents);
        dest.writeInt(count);
        dest.writeInt(selectState);
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeInt(limit);
        dest.writeString(mainJobName);
        dest.writeString(avatar);
    }
}
