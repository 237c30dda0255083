/*
 * Describes one share action: an int type taken from the SHARE_ACTION constants, plus image and
 * file URIs, text, title, file id, sender, icon and description. The per-instance fields travel
 * through the parcel. The shared message object and the multi-message list live in static fields,
 * so every instance sees the same values and neither enters the parcel. A copy rebuilt from a
 * parcel sees those two values only within the same process, and any later set replaces them for
 * all instances.
 */
package com.altano.appresource.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareMsgEntity implements Parcelable {

    /**
     * The codes do not follow declaration order. They cover every value from 0 to 16, with 20 for
     * the media message, and no two constants share a value.
     */
    public static final int SHARE_ACTION_MULTI = 7; // 多消息分享
    public static final int SHARE_ACTION_COMBINE = 15; // 合并分享
    public static final int SHARE_ACTION_RICH_CONTENT = 6; // 富内容分享
    public static final int SHARE_ACTION_QUOTE = 5; // 引用文字或文件
    public static final int SHARE_ACTION_LEAVE_MSG = 12; // 留言
    public static final int SHARE_ACTION_APP_URL = 13; // 应用链接
    public static final int SHARE_ACTION_APP_CARD = 14; // 应用卡片
    public static final int SHARE_ACTION_IMAGE = 0; // 分享图片
    public static final int SHARE_ACTION_TEXT = 1; // 分享文本
    public static final int SHARE_ACTION_FILE = 3; // 分享文件
    public static final int SHARE_ACTION_NET_FILE = 4; // 在线文件
    public static final int SHARE_ACTION_SIGHT = 10; // 分享视频
    public static final int SHARE_ACTION_VOICE = 2; // 分享语音消息
    public static final int SHARE_ACTION_LOCATION = 8; // 位置
    public static final int SHARE_ACTION_GIF = 9; // gif 图片
    public static final int SHARE_ACTION_MEDIA_MESSAGE = 20; // 图文
    public static final int SHARE_ACTION_STICKER = 16; // 表情
    public static final int SHARE_ACTION_VOTE = 11; // 投票
    /**
     * -1 matches none of the SHARE_ACTION codes, so an instance whose type was never set can be
     * told apart from every real action.
     */
    private int mType = -1;
    private Uri mImageUri; // 图片 uri
    private Uri mFileUri; // 文件uri
    private String mText;// 文本
    private String mTitle;// 标题
    private String mFileId;
    private String mFrom;

    private String mIcon;
    private String mDesc;

    private static Object shareObject; // 分享的消息对象
    private static List<Object> mulitObject; // 合并或多消息分享

    public ShareMsgEntity() {
    }

    public List<Object> getMulitObject() {
        return mulitObject;
    }

    public Object getShareObject() {
        return shareObject;
    }

    public String getmDesc() {
        return mDesc;
    }

    public String getmFileId() {
        return mFileId;
    }

    public Uri getmFileUri() {
        return mFileUri;
    }

    public String getmFrom() {
        return mFrom;
    }

    public String getmIcon() {
        return mIcon;
    }

    public Uri getmImageUri() {
        return mImageUri;
    }

    public String getmText() {
        return mText;
    }

    public String getmTitle() {
        return mTitle;
    }

    public int getmType() {
        return mType;
    }

    /**
     * Assigns through the class name, so the reference held for every instance is replaced by the
     * one passed in.
     */
    public void setMulitObject(List<Object> mulitObject) {
        ShareMsgEntity.mulitObject = mulitObject;
    }

    /**
     * Like setMulitObject, this writes the class-level field, so getShareObject on any other
     * instance returns the new value too.
     */
    public void setShareObject(Object shareObject) {
        ShareMsgEntity.shareObject = shareObject;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public void setmFileUri(Uri mFileUri) {
        this.mFileUri = mFileUri;
    }

    public void setmFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public void setmIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public void setmImageUri(Uri mImageUri) {
        this.mImageUri = mImageUri;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: the two URIs, four strings,
        // the type, then icon and desc.
        dest.writeParcelable(this.mImageUri, flags);
        dest.writeParcelable(this.mFileUri, flags);
        dest.writeString(this.mText);
        dest.writeString(this.mTitle);
        dest.writeString(this.mFileId);
        dest.writeString(this.mFrom);
        // mType sits between mFrom and mIcon in the stream, so inserting a field before it shifts
        // the type read on the other side.
        dest.writeInt(this.mType);
        dest.writeString(this.mIcon);
        dest.writeString(this.mDesc);
    }

    public ShareMsgEntity(Parcel in) {
        // Uri's class loader is passed so readParcelable can resolve the Uri subclass that was
        // written.
        this.mImageUri = in.readParcelable(Uri.class.getClassLoader());
        this.mFileUri = in.readParcelable(Uri.class.getClassLoader());
        this.mText = in.readString();
        this.mTitle = in.readString();
        this.mFileId = in.readString();
        this.mFrom = in.readString();
        this.mType = in.readInt();
        this.mIcon = in.readString();
        this.mDesc = in.readString();
    }

    public static final Creator<ShareMsgEntity> CREATOR = new Creator<ShareMsgEntity>() {
        @Override
        public ShareMsgEntity createFromParcel(Parcel source) {
            return new ShareMsgEntity(source);
        }

        @Override
        public ShareMsgEntity[] newArray(int size) {
            return new ShareMsgEntity[size];
        }
    };
}
