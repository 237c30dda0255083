/*
 * Defines a notice chat message for the Rong IM library that holds two strings, content and extra.
 * It converts them to JSON bytes in encode, reads them back in the byte constructor, and moves
 * them through an Android Parcel with writeToParcel and the Parcel constructor.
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
 * Flag NONE asks the library neither to store this message nor count it as unread.
 */
@MessageTag(value = "AY:CountDownNotice", flag = MessageTag.NONE)
public class CountDownNoticeMessage extends MessageContent {

    /**
     * Here extra is a plain string with overridden base-class accessors, not a nested JSON object.
     */
    @JSONField(name = "extra")
    private String extra;
    @JSONField(name = "content")
    private String content;

    public CountDownNoticeMessage() {
    }


    /**
     * Reads content and then extra, the same order writeToParcel writes them.
     */
    public CountDownNoticeMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    /**
     * A parse failure is only logged, and both fields stay null.
     */
    public CountDownNoticeMessage(byte[] data) {
        try {
            JSONObject jsonObject = JSON.parseObject(new String(data));
            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty values are left out, so when both fields are empty the payload is {}.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            return jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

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

    /**
     * The write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<CountDownNoticeMessage> CREATOR = new Parcelable.Creator<CountDownNoticeMessage>() {
        @Override
        public CountDownNoticeMessage createFromParcel(Parcel source) {
            return new CountDownNoticeMessage(source);
        }

        @Override
        public CountDownNoticeMessage[] newArray(int size) {
            return new CountDownNoticeMessage[size];
        }
    };
}
