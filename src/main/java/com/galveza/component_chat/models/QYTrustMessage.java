/*
 * Carries a chat message of type "QY:Trust" whose content and extra strings travel as JSON, and
 * flattens a JSON object stored inside extra into eighteen typed fields. The byte[] constructor
 * parses the outer JSON, then parses extra again and copies each known key. encode writes back
 * only content and extra, so the flattened fields are derived from extra and changes made to them
 * through setters are not encoded. Parcelling is separate: writeToParcel and the Parcel
 * constructor carry content, extra and every flattened field except isExpand, in one fixed order
 * that both must share.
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

@MessageTag(flag = 3, value = "QY:Trust")
public class QYTrustMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;
    /**
     * Raw JSON text of the nested object; it is the only source the byte[] constructor uses to
     * fill the fields below, and encode sends it unchanged.
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * Zero until a msgId key is parsed or a Parcel is read; it is the only numeric field, so it
     * has its own integer slot in the Parcel.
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
    /**
     * Starts true and is neither parcelled nor encoded, so any instance rebuilt from a Parcel or
     * from bytes is expanded again, whatever value was set before.
     */
    private boolean isExpand = true;

    public QYTrustMessage() {
    }

    /**
     * Reads content, extra, msgId and then the seventeen string fields in exactly the order
     * writeToParcel writes them; adding or moving a field on one side only shifts every later
     * value into the wrong field.
     */
    public QYTrustMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));

        setMsgId(ParcelUtils.readIntFromParcel(in));
        setApp(ParcelUtils.readFromParcel(in));
        setSender(ParcelUtils.readFromParcel(in));
        setSend_user_name(ParcelUtils.readFromParcel(in));
        setApp_key(ParcelUtils.readFromParcel(in));
        setLink(ParcelUtils.readFromParcel(in));
        setBody(ParcelUtils.readFromParcel(in));
        setIcon_name(ParcelUtils.readFromParcel(in));
        setIcon_color(ParcelUtils.readFromParcel(in));
        setEntId(ParcelUtils.readFromParcel(in));
        setEnt_name(ParcelUtils.readFromParcel(in));
        setCreated_time(ParcelUtils.readFromParcel(in));
        setNew_app_title(ParcelUtils.readFromParcel(in));
        setNew_node_key(ParcelUtils.readFromParcel(in));
        setNew_main_content(ParcelUtils.readFromParcel(in));
        setNew_key_column(ParcelUtils.readFromParcel(in));
        setOpen(ParcelUtils.readFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
    }

    /**
     * Parses in two stages: the outer object supplies content and extra, then extra itself is
     * parsed as a JSON object. Each nested key is copied only if present, so a key with a JSON
     * null value sets null while an absent key leaves the default.
     */
    public QYTrustMessage(byte[] data) {
        try {
            JSONObject jsonObject = JSON.parseObject(new String(data));
            if (jsonObject.containsKey("content")) {
                setContent(jsonObject.getString("content"));
            }
            if (jsonObject.containsKey("extra")) {
                setExtra(jsonObject.getString("extra"));
                // Skipped when extra is null or empty, which leaves every flattened field at its
                // default; a malformed extra throws into the catch below.
                if (!TextUtils.isEmpty(getExtra())) {
                    JSONObject extraJson = JSON.parseObject(getExtra());
                    if (extraJson.containsKey("msgId")) {
                        // getInteger also accepts a numeric string, so "msgId":"12" and "msgId":12
                        // both store 12.
                        setMsgId(extraJson.getInteger("msgId"));
                    }
                    if (extraJson.containsKey("app")) {
                        setApp(extraJson.getString("app"));
                    }
                    if (extraJson.containsKey("sender")) {
                        setSender(extraJson.getString("sender"));
                    }
                    if (extraJson.containsKey("send_user_name")) {
                        setSend_user_name(extraJson.getString("send_user_name"));
                    }
                    if (extraJson.containsKey("app_key")) {
                        setApp_key(extraJson.getString("app_key"));
                    }
                    if (extraJson.containsKey("link")) {
                        setLink(extraJson.getString("link"));
                    }
                    if (extraJson.containsKey("body")) {
                        setBody(extraJson.getString("body"));
                    }
                    if (extraJson.containsKey("icon_name")) {
                        setIcon_name(extraJson.getString("icon_name"));
                    }
                    if (extraJson.containsKey("icon_color")) {
                        setIcon_color(extraJson.getString("icon_color"));
                    }
                    if (extraJson.containsKey("entId")) {
                        setEntId(extraJson.getString("entId"));
                    }
                    if (extraJson.containsKey("ent_name")) {
                        setEnt_name(extraJson.getString("ent_name"));
                    }
                    if (extraJson.containsKey("created_time")) {
                        setCreated_time(extraJson.getString("created_time"));
                    }
                    if (extraJson.containsKey("new_app_title")) {
                        setNew_app_title(extraJson.getString("new_app_title"));
                    }
                    if (extraJson.containsKey("new_node_key")) {
                        setNew_node_key(extraJson.getString("new_node_key"));
                    }
                    if (extraJson.containsKey("new_main_content")) {
                        setNew_main_content(extraJson.getString("new_main_content"));
                    }
                    if (extraJson.containsKey("new_key_column")) {
                        setNew_key_column(extraJson.getString("new_key_column"));
                    }

                    // Without an explicit "open", messages carrying an app_key open the detail view
                    if (extraJson.containsKey("open")) {
                        setOpen(extraJson.getString("open"));
                    } else if (extraJson.containsKey("app_key")) {
                        setOpen("detail");
                    }

                    if (extraJson.containsKey("desc")) {

                        setDesc(extraJson.getString("desc"));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops parsing at that point: fields set before it keep their values,
            // later ones stay at their defaults, and construction still succeeds.
            e.printStackTrace();
        }
    }

    /**
     * Used by the Parcel machinery to rebuild messages through the Parcel constructor.
     */
    public static final Creator<QYTrustMessage> CREATOR = new Creator<QYTrustMessage>() {
        @Override
        public QYTrustMessage createFromParcel(Parcel source) {
            return new QYTrustMessage(source);
        }

        @Override
        public QYTrustMessage[] newArray(int size) {
            return new QYTrustMessage[size];
        }
    };

    /**
     * Output holds only content and extra; content is dropped when it is null or empty, and a
     * serialisation failure returns null.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(getContent())) {
                jsonObject.put("content", getContent());
            }
            if (!TextUtils.isEmpty("extra")) {
                jsonObject.put("extra", getExtra());
            }
            // extra goes out as a JSON string, so a nested object appears escaped inside it, and
            // the byte[] constructor parses that string a second time to recover the fields.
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

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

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

    /**
     * Holds either the sender's value or the "detail" default chosen in the byte[] constructor.
     */
    public void setOpen(String open) {
        this.open = open;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: content, extra, msgId, then the strings
        // from app to desc; isExpand is not written.
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());

        // msgId is boxed here and read back with readIntFromParcel, the one non-string slot in the
        // sequence.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getMsgId()));
        ParcelUtils.writeToParcel(dest, getApp());
        ParcelUtils.writeToParcel(dest, getSender());
        ParcelUtils.writeToParcel(dest, getSend_user_name());
        ParcelUtils.writeToParcel(dest, getApp_key());
        ParcelUtils.writeToParcel(dest, getLink());
        ParcelUtils.writeToParcel(dest, getBody());
        ParcelUtils.writeToParcel(dest, getIcon_name());
        ParcelUtils.writeToParcel(dest, getIcon_color());
        ParcelUtils.writeToParcel(dest, getEntId());
        ParcelUtils.writeToParcel(dest, getEnt_name());
        ParcelUtils.writeToParcel(dest, getCreated_time());
        ParcelUtils.writeToParcel(dest, getNew_app_title());
        ParcelUtils.writeToParcel(dest, getNew_node_key());
        ParcelUtils.writeToParcel(dest, getNew_main_content());
        ParcelUtils.writeToParcel(dest, getNew_key_column());
        // open is parcelled after it has been resolved, so a "detail" default survives the round
        // trip even though extra never held an open key.
        ParcelUtils.writeToParcel(dest, getOpen());
        ParcelUtils.writeToParcel(dest, getDesc());
    }

}
