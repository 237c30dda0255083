/*
 * Carries a notice that a user joined, as a custom IM message under the "AY:NewMember" tag, stored
 * without counting as unread. The user and enterprise details are decoded from content, not from
 * extra: the byte[] constructor parses content as nested JSON to fill userId, userName, entName
 * and entId. encode sends only content and extra, and parceling copies all six strings in one
 * fixed order.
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
 * 新成员加入消息
 */
@MessageTag(value = "AY:NewMember", flag = MessageTag.ISPERSISTED)
public class NewMemberMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;
    /**
     * These four are filled only from the JSON inside content; encode does not write them, so
     * setting them alone does not change what is sent.
     */
    private String userId;
    private String userName;
    private String entName;
    private String entId;

    public NewMemberMessage() {
    }

    /**
     * Reads the six strings in the order writeToParcel writes them; the two must change together.
     */
    public NewMemberMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserId(ParcelUtils.readFromParcel(in));
        setUserName(ParcelUtils.readFromParcel(in));
        setEntName(ParcelUtils.readFromParcel(in));
        setEntId(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes bytes such as {"content":"{\"userId\":\"u1\",\"entName\":\"E\"}"}, which sets userId
     * to u1 and entName to E and leaves userName and entId null. The "extra" key is never read
     * here, so extra stays null after decoding.
     */
    public NewMemberMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");

                // An empty content skips the inner parse. If the inner parse throws or yields no
                // object, the resulting exception is caught below and printed, and any of the four
                // fields not yet set stay null.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject2 = JSON.parseObject(content);

                    if (jsonObject2.containsKey("userId")) {
                        setUserId(jsonObject2.getString("userId"));
                    }

                    if (jsonObject2.containsKey("userName")) {
                        setUserName(jsonObject2.getString("userName"));
                    }

                    if (jsonObject2.containsKey("entName")) {
                        setEntName(jsonObject2.getString("entName"));
                    }

                    if (jsonObject2.containsKey("entId")) {
                        setEntId(jsonObject2.getString("entId"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, entName);
        ParcelUtils.writeToParcel(dest, entId);
    }

    public static final Creator<NewMemberMessage> CREATOR = new Creator<NewMemberMessage>() {
        @Override
        public NewMemberMessage createFromParcel(Parcel in) {
            return new NewMemberMessage(in);
        }

        @Override
        public NewMemberMessage[] newArray(int size) {
            return new NewMemberMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();

            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }
            return json.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
