/*
 * Carries an IoT alarm as a custom chat message content tagged AY:WuLianAlarmSend, and the tag
 * counts it toward unread. The byte[] constructor parses incoming bytes: it keeps the raw content
 * and extra strings and unpacks the alarm fields from JSON nested two levels inside content.
 * encode writes back only content and extra, so a receiver rebuilds the alarm fields from that
 * nested JSON. Parcel transport carries all nine strings in one fixed order, shared by
 * writeToParcel and the Parcel constructor.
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
 * 告警信息
 */
@MessageTag(value = "AY:WuLianAlarmSend",flag = MessageTag.ISCOUNTED)
public class WuLianAlarmSendMessage extends MessageContent {
    /**
     * Parcelable factory the Android runtime uses to rebuild messages through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WuLianAlarmSendMessage> CREATOR = new Creator<WuLianAlarmSendMessage>() {
        @Override
        public WuLianAlarmSendMessage createFromParcel(Parcel source) {
            return new WuLianAlarmSendMessage(source);
        }

        @Override
        public WuLianAlarmSendMessage[] newArray(int size) {
            return new WuLianAlarmSendMessage[size];
        }
    };
    @JSONField(
            name = "content"
    )
    private String content;
    @JSONField(
            name = "extra"
    )
    private String extra;

    private String companyName;
    private String title;
    private String type;
    private String titleId;
    private String time;
    private String status;
    private String categoryId;


    /**
     * Reads fields in exactly the order writeToParcel writes them: content, extra, companyName,
     * titleId, type, title, time, status, categoryId. Swapping any two would put values into the
     * wrong fields.
     */
    public WuLianAlarmSendMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);

        this.companyName =  ParcelUtils.readFromParcel(in);
        this.titleId =   ParcelUtils.readFromParcel(in);
        this.type =   ParcelUtils.readFromParcel(in);
        this.title =   ParcelUtils.readFromParcel(in);
        this.time =   ParcelUtils.readFromParcel(in);
        this.status =   ParcelUtils.readFromParcel(in);
        this.categoryId =   ParcelUtils.readFromParcel(in);

    }

    /**
     * Leaves every field null, so encode on such an instance produces an empty JSON object.
     */
    public WuLianAlarmSendMessage() {
    }

    // 告警字段嵌套在 content 的 JSON 里的 content 字段中
    public WuLianAlarmSendMessage(byte[] data) {
        try {
            String jsonStr = new String(data);
            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonStr);
            // A missing key leaves the field null instead of failing.
            if(jsonObj.containsKey("extra")) {
                this.extra=(jsonObj.getString("extra"));
            }
            if(jsonObj.containsKey("content")) {
                this.content= jsonObj.getString("content");
                if (!TextUtils.isEmpty(content)){
                    // content is itself a JSON string whose own "content" key holds another JSON
                    // string with the alarm fields. For example, content
                    // {"content":"{\"title\":\"Smoke\",\"id\":\"7\"}"} yields title Smoke and
                    // titleId 7. A malformed or missing inner value makes the lookups below throw,
                    // and control lands in the catch.
                    String cont = com.alibaba.fastjson.JSONObject.parseObject(this.content).getString("content");
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(cont);
                    // Server keys differ from some field names: companyname fills companyName, id
                    // fills titleId and category_id fills categoryId.
                    if(jsonObject.containsKey("companyname"))
                    {
                        this.companyName= (jsonObject.getString("companyname"));
                    }
                    if(jsonObject.containsKey("title"))
                    {
                        this.title= (jsonObject.getString("title"));
                    }
                    if(jsonObject.containsKey("id"))
                    {
                        this.titleId= (jsonObject.getString("id"));
                    }
                    if(jsonObject.containsKey("type"))
                    {
                        this.type= (jsonObject.getString("type"));
                    }
                    if(jsonObject.containsKey("time"))
                    {
                        this.time=(jsonObject.getString("time"));
                    }
                    if(jsonObject.containsKey("status"))
                    {
                        this.status=(jsonObject.getString("status"));
                    }
                    if(jsonObject.containsKey("category_id"))
                    {
                        this.categoryId=(jsonObject.getString("category_id"));
                    }
                }

            }
        } catch (Exception e) {
            // A parsing failure is only printed and the message is still constructed. Fields
            // assigned before the failure keep their values and the rest stay null.
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        try {
            com.alibaba.fastjson.JSONObject jsonObj = new com.alibaba.fastjson.JSONObject();
            // Null or empty content and extra are left out, so a message with both empty encodes
            // as {}.
            if(!TextUtils.isEmpty(this.content)) {
                jsonObj.put("content", this.content);
            }
            if(!TextUtils.isEmpty(this.extra)) {
                jsonObj.put("extra", this.extra);
            }
            return jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when serialization throws.
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.companyName);
        ParcelUtils.writeToParcel(dest, this.titleId);
        ParcelUtils.writeToParcel(dest, this.type);
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.time);
        ParcelUtils.writeToParcel(dest, this.status);
        ParcelUtils.writeToParcel(dest, this.categoryId);
    }
    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getExtra() {
        return this.extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
