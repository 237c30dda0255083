/*
 * A custom chat message for the RongCloud IM library, registered under the tag
 * "QY:PwdSecurityRemind". On the wire it is a JSON object with two string keys, "content" and
 * "extra", and "extra" itself holds a second JSON object. The byte constructor unpacks that inner
 * object into the flat fields read by the getters. encode() sends only content and extra, so the
 * unpacked fields reach the wire only inside the raw extra string. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, and isExpand is left out of
 * both.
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
 * The tag value is the type name the library uses to pick this class for incoming payloads, so it
 * must match what the sending side uses.
 */
@MessageTag(value = "QY:PwdSecurityRemind", flag = 3)
public class QYPasswordRemindMessage extends MessageContent {

    /**
     * content and extra are the only two fields that encode() writes, and the byte constructor
     * reads both straight from the top-level JSON.
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    /**
     * These fields are filled only from the inner "extra" JSON. Any key that is missing leaves the
     * field null, or 0 for msgId.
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
    private String open;
    private String desc;
    // 信息是否展开
    private boolean isExpand = true;

    /**
     * Creates an empty message for code that fills it through setters before sending. Nothing is
     * parsed here, so only content and extra set this way will be encoded.
     */
    public QYPasswordRemindMessage() {
    }

    /**
     * Decodes a received payload. Any exception, for example extra that is not valid JSON, is
     * caught and printed. Fields assigned before the failure keep their values and the rest stay
     * at their defaults, so a message with bad extra still has content and raw extra, but every
     * unpacked field stays null or 0.
     */
    public QYPasswordRemindMessage(byte[] data) {
        try {
            JSONObject jsonObject = JSON.parseObject(new String(data));

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }

            // The raw extra string is stored before it is parsed, so a later encode() sends it
            // back unchanged even if parsing it fails.
            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");

                // An empty or absent extra skips parsing completely, leaving every unpacked field
                // at its default.
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject tmpExtra = JSON.parseObject(extra);
                    if (tmpExtra.containsKey("msgId")) {
                        msgId = tmpExtra.getInteger("msgId");
                    }
                    if (tmpExtra.containsKey("app")) {
                        app = tmpExtra.getString("app");
                    }
                    if (tmpExtra.containsKey("sender")) {
                        sender = tmpExtra.getString("sender");
                    }
                    if (tmpExtra.containsKey("send_user_name")) {
                        send_user_name = tmpExtra.getString("send_user_name");
                    }
                    if (tmpExtra.containsKey("app_key")) {
                        app_key = tmpExtra.getString("app_key");
                    }
                    if (tmpExtra.containsKey("link")) {
                        link = tmpExtra.getString("link");
                    }
                    if (tmpExtra.containsKey("body")) {
                        body = tmpExtra.getString("body");
                    }
                    if (tmpExtra.containsKey("icon_name")) {
                        icon_name = tmpExtra.getString("icon_name");
                    }
                    if (tmpExtra.containsKey("icon_color")) {
                        icon_color = tmpExtra.getString("icon_color");
                    }
                    if (tmpExtra.containsKey("entId")) {
                        entId = tmpExtra.getString("entId");
                    }
                    if (tmpExtra.containsKey("ent_name")) {
                        ent_name = tmpExtra.getString("ent_name");
                    }
                    if (tmpExtra.containsKey("created_time")) {
                        created_time = tmpExtra.getString("created_time");
                    }
                    if (tmpExtra.containsKey("new_app_title")) {
                        new_app_title = tmpExtra.getString("new_app_title");
                    }
                    if (tmpExtra.containsKey("new_node_key")) {
                        new_node_key = tmpExtra.getString("new_node_key");
                    }
                    if (tmpExtra.containsKey("new_main_content")) {
                        new_main_content = tmpExtra.getString("new_main_content");
                    }
                    if (tmpExtra.containsKey("new_key_column")) {
                        new_key_column = tmpExtra.getString("new_key_column");
                    }
                    // open is derived in three cases. An explicit "open" key wins:
                    // {"open":"list","app_key":"x"} gives "list". Without it, the mere presence of
                    // "app_key" gives "detail", even when its value is null: {"app_key":"x"} gives
                    // "detail". With neither key, open stays null. The rule checks key presence,
                    // not value.
                    if (tmpExtra.containsKey("open")) {
                        open = tmpExtra.getString("open");
                    } else if (tmpExtra.containsKey("app_key")) {
                        open = "detail";
                    }
                    if (tmpExtra.containsKey("desc")) {
                        desc = tmpExtra.getString("desc");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);

        // msgId is the only int in the sequence. It must be read back with readIntFromParcel, not
        // the generic string read used for the other fields.
        ParcelUtils.writeToParcel(parcel, msgId);
        ParcelUtils.writeToParcel(parcel, app);
        ParcelUtils.writeToParcel(parcel, sender);
        ParcelUtils.writeToParcel(parcel, send_user_name);
        ParcelUtils.writeToParcel(parcel, app_key);
        ParcelUtils.writeToParcel(parcel, link);
        ParcelUtils.writeToParcel(parcel, body);
        ParcelUtils.writeToParcel(parcel, icon_name);
        ParcelUtils.writeToParcel(parcel, icon_color);
        ParcelUtils.writeToParcel(parcel, entId);
        ParcelUtils.writeToParcel(parcel, ent_name);
        ParcelUtils.writeToParcel(parcel, created_time);
        ParcelUtils.writeToParcel(parcel, new_app_title);
        ParcelUtils.writeToParcel(parcel, new_node_key);
        ParcelUtils.writeToParcel(parcel, new_main_content);
        ParcelUtils.writeToParcel(parcel, new_key_column);
        ParcelUtils.writeToParcel(parcel, open);
        ParcelUtils.writeToParcel(parcel, desc);
    }

    /**
     * The Parcelable framework uses this static creator to rebuild messages. It hands each Parcel
     * to the Parcel constructor below.
     */
    public static final Parcelable.Creator<QYPasswordRemindMessage> CREATOR = new Parcelable.Creator<QYPasswordRemindMessage>() {
        @Override
        public QYPasswordRemindMessage createFromParcel(Parcel parcel) {
            return new QYPasswordRemindMessage(parcel);
        }

        @Override
        public QYPasswordRemindMessage[] newArray(int i) {
            return new QYPasswordRemindMessage[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any mismatch would shift
     * every later value into the wrong field without raising an error.
     */
    public QYPasswordRemindMessage(Parcel parcel) {
        content = ParcelUtils.readFromParcel(parcel);
        extra = ParcelUtils.readFromParcel(parcel);

        msgId = ParcelUtils.readIntFromParcel(parcel);
        app = ParcelUtils.readFromParcel(parcel);
        sender = ParcelUtils.readFromParcel(parcel);
        send_user_name = ParcelUtils.readFromParcel(parcel);
        app_key = ParcelUtils.readFromParcel(parcel);
        link = ParcelUtils.readFromParcel(parcel);
        body = ParcelUtils.readFromParcel(parcel);
        icon_name = ParcelUtils.readFromParcel(parcel);
        icon_color = ParcelUtils.readFromParcel(parcel);
        entId = ParcelUtils.readFromParcel(parcel);
        ent_name = ParcelUtils.readFromParcel(parcel);
        created_time = ParcelUtils.readFromParcel(parcel);
        new_app_title = ParcelUtils.readFromParcel(parcel);
        new_node_key = ParcelUtils.readFromParcel(parcel);
        new_main_content = ParcelUtils.readFromParcel(parcel);
        new_key_column = ParcelUtils.readFromParcel(parcel);
        open = ParcelUtils.readFromParcel(parcel);
        desc = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * Builds the outgoing JSON from content and extra only. Either one is omitted when it is null
     * or empty. For example, content "hi" with a null extra encodes to {"content":"hi"}. Values
     * changed through setters such as setLink are not sent unless extra is rebuilt to include
     * them. On an exception the method returns null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(content))
                jsonObject.put("content", content);
            if (!TextUtils.isEmpty(extra))
                jsonObject.put("extra", extra);
            return jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw inner JSON string as received or set, not a view built from the unpacked
     * fields.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Holds the integer taken from "msgId" in extra, or 0 when the key was absent or the message
     * was built locally.
     */
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getNew_app_title() {
        return new_app_title;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }

    public String getNew_node_key() {
        return new_node_key;
    }

    public void setNew_node_key(String new_node_key) {
        this.new_node_key = new_node_key;
    }

    public String getNew_main_content() {
        return new_main_content;
    }

    public void setNew_main_content(String new_main_content) {
        this.new_main_content = new_main_content;
    }

    public String getNew_key_column() {
        return new_key_column;
    }

    public void setNew_key_column(String new_key_column) {
        this.new_key_column = new_key_column;
    }

    /**
     * Returns the value derived in the byte constructor: the explicit "open" value, "detail" when
     * only app_key was present, or null.
     */
    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * A display flag kept only in memory. It starts true and is neither encoded nor parcelled, so
     * it resets on every decode or unparcel.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
