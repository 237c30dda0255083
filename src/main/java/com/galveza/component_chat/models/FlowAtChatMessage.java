/*
 * A custom message content, tagged QY:FlowAtMsg and flagged as counted and persisted, that carries
 * a text body and an extra JSON string, which is also parsed into a NoticeContent. It moves
 * between three forms: JSON bytes through the byte-array constructor and encode, a Parcel through
 * the Parcel constructor and writeToParcel, and search words through getSearchableWord, which
 * reads the parsed NoticeContent.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.component.portal.api.entity.NoticeContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

@MessageTag(value = "QY:FlowAtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FlowAtChatMessage extends MessageContent {
    @JSONField(name = "content")
    private String content;

    //融云扩展字段
    @JSONField(name = "extra")
    private String extra;

    /**
     * Parsed form of extra, used for search words; only the byte-array constructor derives it from
     * extra.
     */
    private NoticeContent noticeContent;

    public FlowAtChatMessage() {
    }

    /**
     * Reads content, extra and noticeContent in the same order writeToParcel writes them; changing
     * one order without the other breaks unparcelling.
     */
    public FlowAtChatMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        noticeContent = ParcelUtils.readFromParcel(in, NoticeContent.class);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, noticeContent);
    }

    public static final Parcelable.Creator<FlowAtChatMessage> CREATOR = new Parcelable.Creator<FlowAtChatMessage>() {
        @Override
        public FlowAtChatMessage createFromParcel(Parcel source) {
            return new FlowAtChatMessage(source);
        }

        @Override
        public FlowAtChatMessage[] newArray(int size) {
            return new FlowAtChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parse failures are printed and leave the fields read so far. noticeContent is set only when
     * extra is present and non-empty.
     */
    public FlowAtChatMessage(byte[] data) {
        try {
            JSONObject jsonObj = JSON.parseObject(new String(data));

            if (jsonObj.containsKey("content")) {
                this.content = jsonObj.getString("content");
            }
            if (jsonObj.containsKey("extra")) {
                this.extra = jsonObj.getString("extra");
                if (!TextUtils.isEmpty(this.extra)) {
                    this.noticeContent = JSON.parseObject(this.extra, NoticeContent.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty fields are left out, so an empty message encodes as {}. noticeContent is not
     * written and is rebuilt from extra when decoding. The result is null only if encoding throws.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            if (!TextUtils.isEmpty(this.content)) {
                jsonObj.put("content", content);
            }
            if (!TextUtils.isEmpty(this.extra)) {
                jsonObj.put("extra", extra);
            }
            return jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> st = new ArrayList<>();
        // Nothing is indexed when noticeContent is null, which happens whenever extra was missing or empty.
        if (noticeContent != null) {
            st.add(noticeContent.getBody());
        }
        return st;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NoticeContent getNoticeContent() {
        return noticeContent;
    }

    /**
     * Setting noticeContent does not change extra, which is what encode sends.
     */
    public void setNoticeContent(NoticeContent noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
