/*
 * Holds a custom Rong IM message whose wire form is a JSON object with a content string and an
 * extra string, where extra is itself a JSON string carrying eighteen detail fields. The byte[]
 * constructor decodes that wire form and copies each detail field found in extra into its own
 * member, while encode writes back only content and extra. The Parcel constructor and
 * writeToParcel carry content, extra and all eighteen detail fields between processes in one fixed
 * order, with CREATOR rebuilding instances. Getters and setters expose each member directly.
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
 * The tag value "QY:Work" is the object name under which the messaging library registers and
 * recognises this content type.
 */
@MessageTag(value = "QY:Work", flag = 3)
public class QYWorkMessage extends MessageContent {

    /**
     * content and extra are the only members encode serialises; every other string below is
     * derived from extra at decode time.
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    /**
     * Stays 0 when extra has no msgId key.
     */
    private int msgId;
    private String app;
    private String sender;
    private String send_user_name;
    private String app_key;
    private String link;
    private String body;

    private String icon_name;
    private String icon_color;
    private String entId;
    private String ent_name;
    private String created_time;

    private String new_app_title;
    private String new_node_key;
    private String new_main_content;
    private String new_key_column;

    /**
     * Set from extra's open key, or defaulted to "detail" during decoding when extra has app_key
     * but no open.
     */
    private String open;
    private String desc;
    /**
     * Not written by writeToParcel or encode, so a copy rebuilt from a parcel or from bytes starts
     * at true; only setExpand changes it.
     */
    private boolean isExpand = true;

    public QYWorkMessage() {
    }

    /**
     * Values are positional, so this read order must match writeToParcel exactly; a field added to
     * one side only shifts every later value into the wrong member.
     */
    public QYWorkMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        msgId = ParcelUtils.readIntFromParcel(in);
        app = ParcelUtils.readFromParcel(in);
        sender = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        app_key = ParcelUtils.readFromParcel(in);
        link = ParcelUtils.readFromParcel(in);
        body = ParcelUtils.readFromParcel(in);

        icon_name = ParcelUtils.readFromParcel(in);
        icon_color = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        ent_name = ParcelUtils.readFromParcel(in);
        created_time = ParcelUtils.readFromParcel(in);

        new_app_title = ParcelUtils.readFromParcel(in);
        new_node_key = ParcelUtils.readFromParcel(in);
        new_main_content = ParcelUtils.readFromParcel(in);
        new_key_column = ParcelUtils.readFromParcel(in);

        open = ParcelUtils.readFromParcel(in);
        desc = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        // msgId goes through the int overload so that readIntFromParcel on the other side reads it
        // back.
        ParcelUtils.writeToParcel(dest, msgId);
        ParcelUtils.writeToParcel(dest, app);
        ParcelUtils.writeToParcel(dest, sender);
        ParcelUtils.writeToParcel(dest, send_user_name);
        ParcelUtils.writeToParcel(dest, app_key);
        ParcelUtils.writeToParcel(dest, link);
        ParcelUtils.writeToParcel(dest, body);

        ParcelUtils.writeToParcel(dest, icon_name);
        ParcelUtils.writeToParcel(dest, icon_color);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, ent_name);
        ParcelUtils.writeToParcel(dest, created_time);

        ParcelUtils.writeToParcel(dest, new_app_title);
        ParcelUtils.writeToParcel(dest, new_node_key);
        ParcelUtils.writeToParcel(dest, new_main_content);
        ParcelUtils.writeToParcel(dest, new_key_column);

        ParcelUtils.writeToParcel(dest, open);
        ParcelUtils.writeToParcel(dest, desc);
    }

    /**
     * Lets the platform rebuild instances and arrays from a Parcel by delegating to the Parcel
     * constructor.
     */
    public static final Creator<QYWorkMessage> CREATOR = new Creator<QYWorkMessage>() {

        @Override
        public QYWorkMessage createFromParcel(Parcel source) {
            return new QYWorkMessage(source);
        }

        @Override
        public QYWorkMessage[] newArray(int size) {
            return new QYWorkMessage[size];
        }
    };

    /**
     * Decodes the JSON payload produced by encode; keys missing at either level leave their
     * members null, or 0 for msgId.
     */
    public QYWorkMessage(byte[] data) {

        try {

            // new String(data) uses the platform default charset, which on Android is UTF-8 and so
            // matches the bytes encode produces.
            JSONObject jsonRespose = JSON.parseObject(new String(data));

            if (jsonRespose.containsKey("content")) {
                content = jsonRespose.getString("content");
            }

            if (jsonRespose.containsKey("extra")) {
                extra = jsonRespose.getString("extra");
                // When extra is absent, null or "", inner parsing is skipped and every detail
                // field keeps its default.
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject jsonExtra = JSON.parseObject(extra);
                    if (jsonExtra.containsKey("msgId")) {
                        // getInteger yields a boxed value; a key present with a null value fails
                        // on unboxing, the catch below takes over, and the remaining detail fields
                        // stay unset.
                        msgId = jsonExtra.getInteger("msgId");
                    }
                    if (jsonExtra.containsKey("app")) {
                        app = jsonExtra.getString("app");
                    }
                    if (jsonExtra.containsKey("sender")) {
                        sender = jsonExtra.getString("sender");
                    }
                    if (jsonExtra.containsKey("send_user_name")) {
                        send_user_name = jsonExtra.getString("send_user_name");
                    }
                    if (jsonExtra.containsKey("app_key")) {
                        app_key = jsonExtra.getString("app_key");
                    }
                    if (jsonExtra.containsKey("link")) {
                        link = jsonExtra.getString("link");
                    }
                    if (jsonExtra.containsKey("body")) {
                        body = jsonExtra.getString("body");
                    }

                    if (jsonExtra.containsKey("icon_name")) {
                        icon_name = jsonExtra.getString("icon_name");
                    }
                    if (jsonExtra.containsKey("icon_color")) {
                        icon_color = jsonExtra.getString("icon_color");
                    }
                    if (jsonExtra.containsKey("entId")) {
                        entId = jsonExtra.getString("entId");
                    }
                    if (jsonExtra.containsKey("ent_name")) {
                        ent_name = jsonExtra.getString("ent_name");
                    }
                    if (jsonExtra.containsKey("created_time")) {
                        created_time = jsonExtra.getString("created_time");
                    }

                    if (jsonExtra.containsKey("new_app_title")) {
                        new_app_title = jsonExtra.getString("new_app_title");
                    }
                    if (jsonExtra.containsKey("new_node_key")) {
                        new_node_key = jsonExtra.getString("new_node_key");
                    }
                    if (jsonExtra.containsKey("new_main_content")) {
                        new_main_content = jsonExtra.getString("new_main_content");
                    }
                    if (jsonExtra.containsKey("new_key_column")) {
                        new_key_column = jsonExtra.getString("new_key_column");
                    }

                    // Example: extra {"app_key":"k"} with no open key gives open = "detail"; extra
                    // {"open":"x","app_key":"k"} gives "x"; extra {} leaves open null.
                    if (jsonExtra.containsKey("open")) {
                        open = jsonExtra.getString("open");
                    } else if (jsonExtra.containsKey("app_key")) {
                        open = "detail";
                    }
                    if (jsonExtra.containsKey("desc")) {
                        desc = jsonExtra.getString("desc");
                    }

                }
            }
        } catch (Exception e) {

            // Any parse failure is only logged: members assigned before the failure keep their
            // values, the rest keep defaults, and the object is still constructed rather than
            // rejected.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Only content and extra reach the wire, so a change made through a detail setter such as
        // setLink is lost on encode unless extra is rewritten to match; content is omitted when
        // null or empty.
        try {
            JSONObject jsonMessage = new JSONObject();

            if (!TextUtils.isEmpty(content)) {
                jsonMessage.put("content", content);
            }

            if (!TextUtils.isEmpty("extra")) {
                jsonMessage.put("extra", extra);
            }

            // Encoded explicitly as UTF-8, the bytes the byte[] constructor later reads.
            return jsonMessage.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Reached only when serialisation throws; callers then receive null instead of a payload.
        return null;
    }


    public String getApp() {
        return app;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getEntId() {
        return entId;
    }

    public String getEnt_name() {
        return ent_name;
    }

    /**
     * Returns the raw JSON string as received or set, not a string rebuilt from the detail fields.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public String getLink() {
        return link;
    }

    /**
     * 0 when the decoded extra had no msgId.
     */
    public int getMsgId() {
        return msgId;
    }

    public String getNew_app_title() {
        return new_app_title;
    }

    public String getNew_key_column() {
        return new_key_column;
    }

    public String getNew_main_content() {
        return new_main_content;
    }

    public String getNew_node_key() {
        return new_node_key;
    }

    /**
     * May hold the defaulted "detail" rather than a value sent in extra.
     */
    public String getOpen() {
        return open;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public String getSender() {
        return sender;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Detail setters change only the in-memory member and the parcel copy; encode ignores them.
     */
    public void setApp(String app) {
        this.app = app;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    /**
     * The only way isExpand changes; the value lives just on this instance.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Replaces only the raw string; the detail fields keep their earlier values because extra is
     * parsed into them solely in the byte[] constructor.
     */
    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }

    public void setNew_key_column(String new_key_column) {
        this.new_key_column = new_key_column;
    }

    public void setNew_main_content(String new_main_content) {
        this.new_main_content = new_main_content;
    }

    public void setNew_node_key(String new_node_key) {
        this.new_node_key = new_node_key;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
