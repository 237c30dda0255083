/*
 * Defines an IM message kind, registered under "QY:TextAtMsg" as counted and persisted, that
 * carries text and an extra JSON string. Decoding from bytes reads content and extra, and also
 * parses extra into a NoticeContent. The body of that NoticeContent is the message's only
 * searchable word. encode writes just content and extra, so the NoticeContent is rebuilt from
 * extra on decode, while the Parcel path carries all three fields in a fixed order.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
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

@MessageTag(value = "QY:TextAtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextAtChatMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    private NoticeContent noticeContent;

    /**
     * 读取接口，通过以下方法可以获取 IM 传过来的消息内容。
     *
     * @param datas 消息字节流
     */
    public TextAtChatMessage(byte[] datas) {
        try {
            JSONObject object = JSON.parseObject(new String(datas));

            // extra is stored first and then parsed; if that parse throws, the catch is reached
            // before content is read, so content stays null.
            if (object.containsKey("extra")) {
                extra = object.getString("extra");
                if (!TextUtils.isEmpty(extra))
                    noticeContent = JSON.parseObject(extra, NoticeContent.class);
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
     */
    public TextAtChatMessage() {

    }

    /**
     * 将对象的信息写入 Parcel。
     *
     * @param dest 写入信息的 Parcel。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (content, extra, noticeContent) must match the reads in the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, noticeContent);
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

            // Returns the JSON as UTF-8 bytes, or null if anything above throws.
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
    public TextAtChatMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        noticeContent = ParcelUtils.readFromParcel(in, NoticeContent.class);

    }

    @Override
    public List<String> getSearchableWord() {
        // Yields the notice body as the single searchable word, or an empty list when the message
        // has no notice.
        List<String> ats = new ArrayList<>();
        if (noticeContent != null) {
            ats.add(noticeContent.getBody());
        }
        return ats;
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
    public static final Creator<TextAtChatMessage> CREATOR = new Creator<TextAtChatMessage>() {

        @Override
        public TextAtChatMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel writes them.
            return new TextAtChatMessage(source);
        }

        @Override
        public TextAtChatMessage[] newArray(int size) {
            return new TextAtChatMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public NoticeContent getNoticeContent() {
        return noticeContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNoticeContent(NoticeContent noticeContent) {
        this.noticeContent = noticeContent;
    }
}
