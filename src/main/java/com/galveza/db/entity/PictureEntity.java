/*
 * One picture of a post, with original and thumbnail strings, filled from JSON by fastjson and
 * passed as a Parcelable; it extends DBFlow's BaseModel. The Parcel constructor and writeToParcel
 * read and write the same four fields in the same order.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 动态图片
 */
public class PictureEntity extends BaseModel implements Parcelable {

    /**
     * The fields are public and also have getters and setters, so they can be set either way.
     */
    @JSONField(name = "id")
    public int id;                                                              //id
    @JSONField(name = "post_id")
    public int postId;                                                          //动态id
    @JSONField(name = "original")
    public String original;                                                     //原图
    @JSONField(name = "thumbnail")
    public String thumbnail;                                                    //缩略图

    /**
     * A no-argument constructor lets fastjson create an empty instance before setting its fields.
     */
    public PictureEntity() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public PictureEntity(Parcel in) {
        // Reads two ints and then two strings in writeToParcel's order; a mismatch shifts every
        // field read after it.
        id = in.readInt();
        postId = in.readInt();
        original = in.readString();
        thumbnail = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild PictureEntity objects, and arrays of them, from a Parcel.
     */
    public static final Creator<PictureEntity> CREATOR = new Creator<PictureEntity>() {
        @Override
        public PictureEntity createFromParcel(Parcel in) {
            return new PictureEntity(in);
        }

        @Override
        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with PictureEntity(Parcel): id, postId, original, thumbnail.
        dest.writeInt(id);
        dest.writeInt(postId);
        dest.writeString(original);
        dest.writeString(thumbnail);
    }
}
