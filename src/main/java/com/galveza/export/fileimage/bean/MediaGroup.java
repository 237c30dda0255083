/*
 * Mutable holder for one bucket's media: the bucket id and name, a cover string and the item list,
 * read and written only through plain getters and setters.
 */
package com.galveza.export.fileimage.bean;

import java.util.List;

public class MediaGroup {
    private String  bucketId;
    private String  bucketName;
    private String  cover;
    /**
     * The setter stores this list reference and the getter returns the same reference, so changes
     * made through either side are seen by both.
     */
    private List<MediaItem> mediaItemList;

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCover() {
        return cover;
    }

    public List<MediaItem> getMediaItemList() {
        return mediaItemList;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMediaItemList(List<MediaItem> mediaItemList) {
        this.mediaItemList = mediaItemList;
    }
}
