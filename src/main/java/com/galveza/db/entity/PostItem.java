/*
 * Holds one feed post: fastjson fills it from JSON using the names in the JSONField annotations,
 * it extends DBFlow's BaseModel, and it travels between Android components as a Parcelable. Its
 * picture, comment and praise lists are filled lazily: each loader queries its table by postId
 * only while that list is still null. copy merges a newer post into an existing instance, and the
 * static getPostType works out a type code from which content fields are filled. The IPostProvider
 * methods expose the stored postType and a callback object that must be set through register
 * before getCall returns anything other than null.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.db.provider.ICall;
import com.galveza.db.provider.IPostProvider;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Adding a field here usually means updating the Parcel constructor, writeToParcel and copy so all
 * three stay in step.
 */
public class PostItem extends BaseModel implements Parcelable, IPostProvider {

    /**
     * Int values named for the praiseStatus field, which holds an int rather than a String.
     */
    public static final int POST_PRAISED = 1;
    public static final int POST_UNPRAISED = 0;
    /**
     * String codes compared against the status field, whose default of "0" matches the success
     * value.
     */
    public static final String POST_STATUS_SUCCESSS = "0";         //成功
    public static final String POST_STATUS_FIALED = "1";        //失败
    public static final String POST_STATE_ING = "2";           //进行中

    @JSONField(name = "id")
    public int id = new Random().nextInt(4096);                                 //id
    @JSONField(name = "status")
    public String status = "0";                                                 //0:成功, 1:失败, 2:进行中
    @JSONField(name = "user_id")
    public String userid;                                                       //用户id
    @JSONField(name = "real_name")
    public String realName;                                                     //用户名
    @JSONField(name = "content")
    public String content;                                                      //内容
    @JSONField(name = "pic")
    public ArrayList<PictureEntity> pics;                                       //图片集合
    @JSONField(name = "create_time")
    public String createTime;
    @JSONField(name = "origin_create_time")
    public String originCreateTime;                                             //原始创建时间
    @JSONField(name = "praise_count")
    public int praiseCount;                                                     //赞个数
    @JSONField(name = "comment_count")
    public int commentCount;                                                    //评论个数
    @JSONField(name = "praiseStatus")
    public int praiseStatus;                                                    //赞状态
    @JSONField(name = "comment")
    public ArrayList<Comment> comment;                                          //评论
    @JSONField(name = "praise")
    public ArrayList<Praise> praise;                                            //点赞
    @JSONField(name = "count")
    public int count;
    @JSONField(name = "link_url")
    public String linkUrl;                                                      //链接
    @JSONField(name = "link_title")
    public String linkTitle;                                                    //链接标题
    @JSONField(name = "link_icon")
    public String linkIcon;
    @JSONField(name = "link_desc")
    public String linkDesc;
    @JSONField(name = "link_parse_status")
    public int linkParseStatus;                                                  //链接解析状态
    /**
     * The values listed in the comment below are the same codes the static getPostType(PostItem)
     * returns.
     */
    @JSONField(name = "post_type")
    //0:纯文本，1:纯图片，2:带文字的图片，3:纯链接，4:纯文件 5:带文件的文本
    public String postType = "0";
    /**
     * Unlike the fields around it, this has no JSONField name, yet it is still parceled and copied
     * like the rest.
     */
    public int action = 0;
    @JSONField(name = "location")
    public String location = "";                                                 //位置
    @JSONField(name = "latitude")
    public double latitude = 0;                                                 //纬度
    @JSONField(name = "longitude")
    public double longitude = 0;                                                //经度
    @JSONField(name = "avatar")
    public String avatar = "";                                                //头像
    @JSONField(name = "file_url")
    public String fileUrl;                                                      //文件url
    @JSONField(name = "file_size")
    public long fileSize;                                                     //文件大小
    @JSONField(name = "file_name")
    public String fileName;                                                     //文件名

    /**
     * Neither written to the Parcel nor copied, so an unparceled or merged item keeps false here
     * until it is set again.
     */
    public boolean isShowDate = false;
    /**
     * Set only through register and handed back by getCall; it is neither parceled nor copied, so
     * it is null after unparceling.
     */
    private ICall posterCallback;

    public PostItem(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change in order or type on
     * one side misaligns every later read. A list written as null comes back null from
     * createTypedArrayList, so the lazy loaders still run after a round trip.
     */
    public PostItem(Parcel in) {
        this.id = in.readInt();
        this.userid = in.readString();
        this.realName = in.readString();
        this.content = in.readString();
        this.status = in.readString();
        this.pics = in.createTypedArrayList(PictureEntity.CREATOR);
        this.createTime = in.readString();
        this.originCreateTime = in.readString();
        this.praiseCount = in.readInt();
        this.commentCount = in.readInt();
        this.praiseStatus = in.readInt();
        this.comment = in.createTypedArrayList(Comment.CREATOR);
        this.praise = in.createTypedArrayList(Praise.CREATOR);
        this.count = in.readInt();
        this.linkUrl = in.readString();
        this.linkTitle = in.readString();
        this.linkIcon = in.readString();
        this.linkDesc = in.readString();
        this.linkParseStatus = in.readInt();
        this.postType = in.readString();
        this.action = in.readInt();
        this.location = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.avatar = in.readString();
        this.fileUrl = in.readString();
        this.fileSize = in.readLong();
        this.fileName = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild PostItem objects and arrays from a Parcel.
     */
    public static final Creator<PostItem> CREATOR = new Creator<PostItem>() {
        @Override
        public PostItem createFromParcel(Parcel in) {
            return new PostItem(in);
        }
        @Override
        public PostItem[] newArray(int size) {
            return new PostItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The sequence here defines the wire layout that the Parcel constructor mirrors;
        // isShowDate and posterCallback are left out.
        parcel.writeInt(this.id);
        parcel.writeString(this.userid);
        parcel.writeString(this.realName);
        parcel.writeString(this.content);
        parcel.writeString(this.status);
        parcel.writeTypedList(this.pics);
        parcel.writeString(this.createTime);
        parcel.writeString(this.originCreateTime);
        parcel.writeInt(this.praiseCount);
        parcel.writeInt(this.commentCount);
        parcel.writeInt(this.praiseStatus);
        parcel.writeTypedList(this.comment);
        parcel.writeTypedList(this.praise);
        parcel.writeInt(this.count);
        parcel.writeString(this.linkUrl);
        parcel.writeString(this.linkTitle);
        parcel.writeString(this.linkIcon);
        parcel.writeString(this.linkDesc);
        parcel.writeInt(this.linkParseStatus);
        parcel.writeString(postType);
        parcel.writeInt(action);
        parcel.writeString(location);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(avatar);
        parcel.writeString(fileUrl);
        parcel.writeLong(fileSize);
        parcel.writeString(fileName);
    }

    // 图片未加载时从数据库按帖子id读取
    public ArrayList<PictureEntity> dbFlowOneTwoManyUtilMethod() {
        // An empty list returned by the query is kept, so a post with no pictures queries the
        // database only once. A list set earlier by JSON or setPics is returned without any query.
        if (pics == null) {
            pics = (ArrayList<PictureEntity>) new Select().from(PictureEntity.class).where(PictureEntity_Table.postId.eq(id)).queryList();
        }
        return pics;
    }

    // 评论未加载时从数据库按帖子id读取
    public ArrayList<Comment> dbFlowOneTwoManyUtilMethod1() {
        // Same lazy pattern as the picture loader, filtered on Comment_Table.postId with this
        // post's id.
        if (comment == null) {
            comment = (ArrayList<Comment>) new Select().from(Comment.class).where(Comment_Table.postId.eq(id)).queryList();
        }
        return comment;
    }

    // 点赞未加载时从数据库按帖子id读取
    public ArrayList<Praise> dbFlowOneTwoManyUtilMethod2() {
        // Same lazy pattern again for praises; a non-null list, even an empty one, skips the
        // query.
        if (praise == null) {
            praise = (ArrayList<Praise>) new Select().from(Praise.class).where(Praise_Table.postId.eq(id)).queryList();
        }
        return praise;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<PictureEntity> getPics() {
        return pics;
    }

    public void setPics(ArrayList<PictureEntity> pics) {
        this.pics = pics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOriginCreateTime() {
        return originCreateTime;
    }

    public void setOriginCreateTime(String originCreateTime) {
        this.originCreateTime = originCreateTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }

    public ArrayList<Praise> getPraise() {
        return praise;
    }

    public void setPraise(ArrayList<Praise> praise) {
        this.praise = praise;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getLinkParseStatus() {
        return linkParseStatus;
    }

    public void setLinkParseStatus(int linkParseStatus) {
        this.linkParseStatus = linkParseStatus;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Overwrites almost every field with the values from postItem, but the list setters store the
     * other item's list objects, so the two posts then share the same pics, comment and praise
     * lists. isShowDate and posterCallback keep their current values. A null argument throws
     * NullPointerException on the first call.
     */
    public void copy(PostItem postItem) {
        this.setId(postItem.getId());
        this.setStatus(postItem.getStatus());
        this.setComment(postItem.getComment());
        this.setCommentCount(postItem.getCommentCount());
        this.setContent(postItem.getContent());
        this.setCount(postItem.getCount());
        this.setCreateTime(postItem.createTime);
        this.setOriginCreateTime(postItem.originCreateTime);
        // linkUrl is always replaced, while the three fields below are filled only when empty
        // locally. For example, a local linkTitle "A" stays "A" even if postItem has "B"; a null
        // or "" local title takes "B".
        this.setLinkUrl(postItem.getLinkUrl());
        if (TextUtils.isEmpty(this.linkTitle)) {
            this.setLinkTitle(postItem.getLinkTitle());
        }
        if (TextUtils.isEmpty(this.linkIcon)) {
            this.setLinkIcon(postItem.getLinkIcon());
        }
        if (TextUtils.isEmpty(this.linkDesc)) {
            this.setLinkDesc(postItem.getLinkDesc());
        }
        this.setPics(postItem.getPics());
        this.setPraise(postItem.getPraise());
        this.setPraiseCount(postItem.getPraiseCount());
        this.setPraiseStatus(postItem.getPraiseStatus());
        this.setRealName(postItem.realName);
        this.setUserid(postItem.getUserid());
        this.setAction(postItem.getAction());
        this.setPostType(postItem.getPostType());
        this.setLocation(postItem.getLocation());
        this.setLatitude(postItem.getLatitude());
        this.setLongitude(postItem.getLongitude());
        this.setAvatar(postItem.getAvatar());
        this.setFileUrl(postItem.getFileUrl());
        this.setFileSize(postItem.getFileSize());
        this.setFileName(postItem.getFileName());
    }

    /**
     * Checks run in a fixed order and the first match wins. Any linkUrl gives "3" even when there
     * are pictures or a file. Content "hi" with two pictures and a fileUrl gives "2", because
     * pictures are checked before files. Content "hi" alone, or nothing at all, falls through to
     * "0".
     */
    public static String getPostType(PostItem postItem) {
        if (!TextUtils.isEmpty(postItem.getLinkUrl())) {
            return "3";
        } else if (!TextUtils.isEmpty(postItem.getContent()) && postItem.getPics() != null && postItem.getPics().size() > 0) {
            return "2";
        } else if (TextUtils.isEmpty(postItem.getContent()) && postItem.getPics() != null && postItem.getPics().size() > 0) {
            return "1";
        } else if (TextUtils.isEmpty(postItem.getContent()) && !TextUtils.isEmpty(postItem.getFileUrl())) {
            return "4";
        } else if (!TextUtils.isEmpty(postItem.getContent()) && !TextUtils.isEmpty(postItem.getFileUrl())) {
            return "5";
        } else {
            return "0";
        }
    }

    @Override
    public void register(ICall posterCallback) {
        this.posterCallback = posterCallback;
    }

    @Override
    public String getPosterType() {
        return postType;
    }

    @Override
    public <T extends ICall> T getCall(Class<T> clas){
        return (T)posterCallback;
    }

}
