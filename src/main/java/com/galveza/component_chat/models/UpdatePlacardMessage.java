/*
 * Defines an IM message kind, registered under "AY:UpdatePlacard" as counted and persisted, whose
 * content string is itself JSON. The byte constructor reads content and extra, then parses content
 * and copies its title, entId, msg and onlineVersion keys into fields. encode sends only content
 * and extra, so those four values reach a receiver only inside content. The Parcel path carries
 * all six fields in a fixed order.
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

@MessageTag(value = "AY:UpdatePlacard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UpdatePlacardMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    private String title;             //公告标题
    private String entId;
    private String msg;
    private String onlineVersion;

    /**
     * 读取接口，通过以下方法可以获取 IM 传过来的消息内容。
     *
     * @param datas 消息字节流
     */
    public UpdatePlacardMessage(byte[] datas) {
        try {
            JSONObject object = JSON.parseObject(new String(datas));

            // extra is kept as a raw string and never parsed.
            if (object.containsKey("extra")) {
                extra = object.getString("extra");
            }

            if (object.containsKey("content")) {
                content = object.getString("content");
                // A second parse, this time of the content text. With {"title":"T","msg":"m"},
                // title becomes "T" and msg becomes "m", while entId and onlineVersion stay null.
                // Content that is not a JSON object throws into the catch below, after content
                // itself has been stored.
                JSONObject obj = JSON.parseObject(content);
                // Covers a parse that returns no object; in that case all four derived fields stay
                // null.
                if (obj != null) {
                    if (obj.containsKey("title")) {
                        title = obj.getString("title");
                    }

                    if (obj.containsKey("entId")) {
                        entId = obj.getString("entId");
                    }

                    if (obj.containsKey("msg")) {
                        msg = obj.getString("msg");
                    }
                    if (obj.containsKey("onlineVersion")) {
                        onlineVersion = obj.getString("onlineVersion");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数。
     */
    public UpdatePlacardMessage() {

    }

    /**
     * 将对象的信息写入 Parcel。
     *
     * @param dest 写入信息的 Parcel。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Writes content and extra, then the four derived fields; the Parcel constructor must read
        // them in this exact order.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, msg);
        ParcelUtils.writeToParcel(dest, onlineVersion);
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            // Empty or null content is left out of the JSON.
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
     * 构造函数。
     *
     * @param in 初始化传入的 Parcel。
     */
    public UpdatePlacardMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        msg = ParcelUtils.readFromParcel(in);
        onlineVersion = ParcelUtils.readFromParcel(in);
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
    public static final Creator<UpdatePlacardMessage> CREATOR = new Creator<UpdatePlacardMessage>() {

        @Override
        public UpdatePlacardMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor.
            return new UpdatePlacardMessage(source);
        }

        @Override
        public UpdatePlacardMessage[] newArray(int size) {
            return new UpdatePlacardMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public String getEntId() {
        return entId;
    }

    public String getMsg() {
        return msg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Setting title, entId or msg changes only that field; encode still sends the content string
     * unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
