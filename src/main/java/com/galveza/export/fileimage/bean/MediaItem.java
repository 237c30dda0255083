/*
 * Describes one media file, with its id, path, MIME type, size, bucket and duration plus flags and
 * paths for the original, compressed and edited states, and can be sent across Android parcels.
 * writeToParcel, the parcel constructor and readFromParcel must handle the fields in the same
 * order and with the same types. The parcel constructor builds a new instance and readFromParcel
 * refills an existing one.
 */
package com.galveza.export.fileimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    private String id; //文件ID
    private String path; //文件路径
    private long createTime; //创建时间
    private String mimeType; //资源类型
    private long   size; //长度
    private String bucketName; //所在目录名
    private String bucketId; //所在目录ID
    /**
     * Duration, the two flags and the two extra paths get defaults here, so an item built with the
     * no-arg constructor has 0, false and empty strings instead of nulls for them.
     */
    private long   duration = 0; //时长
    private MediaType mediaType;
    private boolean isOrigin = false;
    private String compressPath = "";
    private boolean isEdit = false;
    private String editPath = "";

    public MediaItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch in order or type
     * would shift every later value.
     */
    public MediaItem(Parcel in) {
        id = in.readString();
        path = in.readString();
        createTime = in.readLong();
        mimeType = in.readString();
        size = in.readLong();
        bucketName = in.readString();
        bucketId = in.readString();
        duration = in.readLong();
        // Booleans travel as a single byte, 1 or 0, and any nonzero byte reads back as true.
        isOrigin = in.readByte() != 0;
        compressPath = in.readString();
        isEdit = in.readByte() != 0;
        editPath = in.readString();
        // The media type travels as its enum ordinal, with -1 for null; for example VIDEO is
        // written as 2 and comes back as values()[2], which is VIDEO again.
        int tmpMediaType = in.readInt();
        mediaType = tmpMediaType == -1 ? null : MediaType.values()[tmpMediaType];
    }

    /**
     * Android uses this creator to rebuild items, and arrays of them, from a parcel.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setOrigin(boolean origin) {
        isOrigin = origin;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    /**
     * Returns 0 because the parcel holds only strings and primitives and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here sets the layout that both read paths depend on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeLong(createTime);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeString(bucketName);
        dest.writeString(bucketId);
        dest.writeLong(duration);
        dest.writeByte((byte) (isOrigin ? 1 : 0));
        dest.writeString(compressPath);
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeString(editPath);
        // Writes -1 for a null type, because an ordinal is never negative and cannot be taken from
        // null.
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
    }

    /**
     * Repeats the parcel constructor step for step but fills this existing object, so both must
     * change together with writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        path = parcel.readString();
        createTime = parcel.readLong();
        mimeType = parcel.readString();
        size = parcel.readLong();
        bucketName = parcel.readString();
        bucketId = parcel.readString();
        duration = parcel.readLong();
        isOrigin = parcel.readByte() != 0;
        compressPath = parcel.readString();
        isEdit = parcel.readByte() != 0;
        editPath = parcel.readString();
        int tmpMediaType = parcel.readInt();
        // Since the ordinal indexes values(), reordering the MediaType constants would change how
        // types read from stored parcels are decoded.
        mediaType = tmpMediaType == -1 ? null : MediaType.values()[tmpMediaType];
    }
}
