/*
 * Defines the group vote message content, which travels as JSON with content and extra keys, where
 * extra is itself JSON text holding title, surveyId and voteContent. The byte constructor decodes
 * both levels, while encode writes only content and extra, so the three vote fields reach the wire
 * only through extra. The Parcel constructor and writeToParcel copy all five fields in one fixed
 * order.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 群组投票消息
 * Message Type: QY:GroupVote.
 */
@MessageTag(value = "QY:GroupVote", flag = MessageTag.ISCOUNTED)
public class QYGroupVoteMessage extends MessageContent {

    public QYGroupVoteMessage() {
    }

    /**
     * Decodes a payload produced by encode; any parse error is printed and swallowed, leaving
     * fields not yet read null or 0.
     */
    public QYGroupVoteMessage(byte[] data) {
        try {
            JSONObject jsonObject = JSON.parseObject(new String(data));
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }
            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
                // Vote fields are parsed only from a non-empty extra; setting title, surveyId or
                // voteContent directly does not change extra, so those values are not encoded.
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject jsonObj = JSON.parseObject(extra);
                    if (jsonObj != null) {
                        if (jsonObj.containsKey("title")) {
                            title = jsonObj.getString("title");
                        }
                        if (jsonObj.containsKey("surveyId")) {
                            // Only read when the key is present, so surveyId stays 0 in payloads
                            // that lack it.
                            surveyId = jsonObj.getIntValue("surveyId");
                        }
                        if (jsonObj.containsKey("voteContent")) {
                            voteContent = jsonObj.getString("voteContent");
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    private String title;//群组投票标题

    private int surveyId;//投票ID

    private String voteContent;//投票内容

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public String getTitle() {
        return title;
    }

    public String getVoteContent() {
        return voteContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteContent(String voteContent) {
        this.voteContent = voteContent;
    }

    /**
     * Recreates messages from a Parcel through the Parcel constructor.
     */
    public static final Creator<QYGroupVoteMessage> CREATOR = new Creator<QYGroupVoteMessage>() {
        @Override
        public QYGroupVoteMessage createFromParcel(Parcel source) {
            return new QYGroupVoteMessage(source);
        }

        @Override
        public QYGroupVoteMessage[] newArray(int size) {
            return new QYGroupVoteMessage[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value that follows.
     */
    public QYGroupVoteMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        surveyId = ParcelUtils.readIntFromParcel(in);
        voteContent = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes to UTF-8 JSON, omitting an empty content or extra; returns null if encoding
     * throws.
     */
    @Override
    public byte[] encode() {
        byte[] data = null;
        try {
            JSONObject jsonObject = new JSONObject();

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            data = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, surveyId);
        ParcelUtils.writeToParcel(dest, voteContent);
    }
}
