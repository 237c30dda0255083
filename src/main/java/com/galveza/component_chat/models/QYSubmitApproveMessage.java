/*
 * Carries a chat message of type "QY:SubmitApprove" that holds two strings, content and extra. The
 * class moves them between three forms: a Parcel, JSON bytes, and plain getters and setters. The
 * Parcel constructor and writeToParcel must use the same field order. The messaging library picks
 * up the type through its MessageTag and rebuilds instances from Parcels through CREATOR.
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

@MessageTag(flag = 3, value = "QY:SubmitApprove")
public class QYSubmitApproveMessage extends MessageContent {
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    public QYSubmitApproveMessage(){
    }

    /**
     * Reads content and then extra, the order writeToParcel writes them; swapping the order on
     * either side swaps the two values.
     */
    public QYSubmitApproveMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the JSON object that encode produces. An absent key leaves its field null, and any
     * parse error is printed and swallowed, so the message keeps whatever was set before the
     * failure.
     */
    public QYSubmitApproveMessage(byte[] data) {
        try {
            JSONObject jsonObject = JSON.parseObject(new String(data));
            if (jsonObject.containsKey("content")) {
                setContent(jsonObject.getString("content"));
            }
            if (jsonObject.containsKey("extra")) {
                setExtra(jsonObject.getString("extra"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<QYSubmitApproveMessage> CREATOR = new Creator<QYSubmitApproveMessage>() {
        @Override
        public QYSubmitApproveMessage createFromParcel(Parcel source) {
            return new QYSubmitApproveMessage(source);
        }

        @Override
        public QYSubmitApproveMessage[] newArray(int size) {
            return new QYSubmitApproveMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            if(!TextUtils.isEmpty(getContent())){
                jsonObject.put("content", getContent());
            }
            if(!TextUtils.isEmpty("extra")){
                jsonObject.put("extra", getExtra());
            }
            // Serialises to UTF-8 JSON text such as {"content":"hi","extra":"x"}; content is left
            // out when it is null or empty, and any failure returns null instead of throwing.
            return jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest,getContent());
        ParcelUtils.writeToParcel(dest,getExtra());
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
}
