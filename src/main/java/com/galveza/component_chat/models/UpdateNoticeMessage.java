/*
 * Defines an IM message kind, registered under "AY:UpdateNotice" as counted and persisted, that
 * carries two raw strings, content and extra. The byte constructor reads them from JSON, and
 * encode writes them back as UTF-8 JSON. The Parcel constructor and writeToParcel move them in the
 * same order. Neither string is parsed further here.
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

@MessageTag(value = "AY:UpdateNotice", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UpdateNoticeMessage extends MessageContent {

    /**
     * For building an outgoing message; both fields stay null until the setters fill them.
     */
    public UpdateNoticeMessage() {

    }

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    /**
     * 读取接口，通过以下方法可以获取 IM 传过来的消息内容。
     *
     * @param datas 消息字节流
     */
    public UpdateNoticeMessage(byte[] datas) {
        try {
            // A key missing from the JSON leaves its field null; a parse error is caught below and
            // leaves every unread field null as well.
            JSONObject object = JSON.parseObject(new String(datas));

            if (object.containsKey("extra")) {
                extra = object.getString("extra");
            }

            if (object.containsKey("content")) {
                content = object.getString("content");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数。
     *
     * @param in 初始化传入的 Parcel。
     */
    public UpdateNoticeMessage(Parcel in) {
        // Reads content and then extra, the order in which writeToParcel writes them.
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    /**
     * 将对象的信息写入 Parcel。
     *
     * @param dest 写入信息的 Parcel。
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            // Empty or null content is omitted from the encoded JSON.
            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty("extra")) {
                jsonObj.put("extra", extra);
            }

            // Returns UTF-8 bytes, or null after a caught exception.
            return jsonObj.toJSONString().getBytes("UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public static final Creator<UpdateNoticeMessage> CREATOR = new Creator<UpdateNoticeMessage>() {

        @Override
        public UpdateNoticeMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor.
            return new UpdateNoticeMessage(source);
        }

        @Override
        public UpdateNoticeMessage[] newArray(int size) {
            return new UpdateNoticeMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
