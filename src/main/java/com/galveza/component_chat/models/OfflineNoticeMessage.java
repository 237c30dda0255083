/*
 * Carries an offline notice chat message with two text fields, content and extra, and converts it
 * between three forms. The byte-array constructor reads a JSON payload and encode produces one.
 * The Parcel constructor reads a Parcel and writeToParcel writes one. Getters and setters give
 * plain access to both fields. The Parcel constructor reads in the same order that writeToParcel
 * writes, content then extra, so changing one order without the other swaps the two values.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The tag value names the message type that this content class is bound to.
 */
@MessageTag(value = "AY:OfflineNotice",flag = MessageTag.NONE)
public class OfflineNoticeMessage extends MessageContent {
    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    public OfflineNoticeMessage() {
    }

    /**
     * Decodes a JSON payload. A missing key leaves its field null, and if parsing throws, the
     * stack trace is printed and the object keeps whatever was set before the failure.
     */
    public OfflineNoticeMessage(byte[] data){
        try {
            JSONObject json = JSON.parseObject(new String(data));

            if (json.containsKey("extra")) {
                setExtra(json.getString("extra"));
            }
            if (json.containsKey("content")) {
                setContent(json.getString("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must read in the same order as writeToParcel: content first, then extra.
     */
    public OfflineNoticeMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            // A null or empty content is left out of the JSON, so decoding these bytes gives a
            // null content.
            if (!TextUtils.isEmpty(getContent())){
                jsonObj.put("content", getContent());
            }
            String content = "extra";
            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("extra", getExtra());
            }

            // Returns the JSON as UTF-8 bytes. If building them throws, null is returned instead.
            return jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel,getContent());
        ParcelUtils.writeToParcel(parcel, getExtra());
    }

    public static final Parcelable.Creator<OfflineNoticeMessage> CREATOR = new Parcelable.Creator<OfflineNoticeMessage>() {
        @Override
        public OfflineNoticeMessage createFromParcel(Parcel source) {
            return new OfflineNoticeMessage(source);
        }

        @Override
        public OfflineNoticeMessage[] newArray(int size) {
            return new OfflineNoticeMessage[size];
        }
    };
    public String getContent() {
        return content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
