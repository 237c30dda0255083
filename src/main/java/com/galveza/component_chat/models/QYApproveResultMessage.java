/*
 * Holds an approval result chat message whose JSON payload has a content string and an extra
 * string, where extra is itself JSON holding the approval details. The byte-array constructor
 * parses extra into separate fields such as sender, link, body, enterprise data, open and desc.
 * Encode writes back only content and the raw extra string, so the parsed fields travel on the
 * wire only inside extra. writeToParcel and the Parcel constructor copy content, extra and every
 * parsed field in one fixed order, and isExpand is a local flag that takes no part in either form.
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

@MessageTag(value = "QY:ApproveResult",flag = 3)
public class QYApproveResultMessage extends MessageContent {
    @JSONField(name = "content")
    private String content;

    /**
     * Raw JSON text from which the byte-array constructor fills the detail fields. It is kept as
     * received and sent unchanged by encode.
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * Stays zero unless extra has a msgId key or a Parcel supplies one.
     */
    private int msgId;

    private String app;//应用标题

    private String sender;//发送者用户ID

    private String send_user_name;//发送者用户姓名

    private String app_key;//审批key

    private String link;//链接

    private String body;//正文

    private String icon_name;//图标名称

    private String icon_color;//图标颜色

    private String entId;//企业ID

    private String ent_name;//企业名称

    private String created_time;//创建时间

    /**
     * These three fields and new_key_column are filled from keys of the same name in extra. Like
     * the other detail fields, they stay null when the key is absent.
     */
    private String new_app_title;

    private String new_node_key;

    private String new_main_content;

    public String getNew_key_column() {
        return new_key_column;
    }

    public void setNew_key_column(String new_key_column) {
        this.new_key_column = new_key_column;
    }

    private String new_key_column;

    /**
     * Starts true. It is neither encoded nor parceled, so a copy rebuilt from bytes or from a
     * Parcel starts expanded again.
     */
    private boolean isExpand=true;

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

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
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

    public QYApproveResultMessage() {
    }

    /**
     * Parses the outer JSON, then parses the extra string as a second JSON object. A key that is
     * absent leaves its field at the default.
     */
    public QYApproveResultMessage(byte[] data){
        try {
            JSONObject json = JSON.parseObject(new String(data));

            if (json.containsKey("content")) {
                setContent(json.getString("content"));
            }
            if (json.containsKey("extra")) {
                // Assigned straight to the field. Only a non-empty extra is parsed further, so an
                // empty extra leaves every detail field unset.
                extra = json.getString("extra");
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject obj = JSON.parseObject(extra);
                    if (obj.containsKey("msgId")) {
                        // getInteger returns an object that is unboxed here. If msgId is present
                        // but null, the unboxing throws and the catch below ends parsing, so every
                        // key checked after this one is never read.
                        setMsgId(obj.getInteger("msgId"));
                    }
                    if (obj.containsKey("app")) {
                        setApp(obj.getString("app"));
                    }
                    if (obj.containsKey("sender")) {
                        setSender(obj.getString("sender"));
                    }
                    if (obj.containsKey("send_user_name")) {
                        setSend_user_name(obj.getString("send_user_name"));
                    }
                    if (obj.containsKey("app_key")) {
                        setApp_key(obj.getString("app_key"));
                    }
                    if (obj.containsKey("link")) {
                        setLink(obj.getString("link"));
                    }
                    if (obj.containsKey("body")) {
                        setBody(obj.getString("body"));
                    }
                    if (obj.containsKey("icon_name")) {
                        setIcon_name(obj.getString("icon_name"));
                    }
                    if (obj.containsKey("icon_color")) {
                        setIcon_color(obj.getString("icon_color"));
                    }
                    if (obj.containsKey("entId")) {
                        setEntId(obj.getString("entId"));
                    }
                    if (obj.containsKey("ent_name")) {
                        setEnt_name(obj.getString("ent_name"));
                    }
                    if (obj.containsKey("created_time")) {
                        setCreated_time(obj.getString("created_time"));
                    }
                    if (obj.containsKey("new_app_title")) {
                        setNew_app_title(obj.getString("new_app_title"));
                    }
                    if (obj.containsKey("new_node_key")) {
                        setNew_node_key(obj.getString("new_node_key"));
                    }
                    if (obj.containsKey("new_main_content")) {
                        setNew_main_content(obj.getString("new_main_content"));
                    }

                    if (obj.containsKey("new_key_column")) {
                        setNew_key_column(obj.getString("new_key_column"));
                    }

                    // An explicit open value wins. Without one, the presence of app_key sets open
                    // to detail, and with neither key open stays null. For example, extra
                    // {"app_key":"x"} gives open = detail, while {"open":"list","app_key":"x"}
                    // gives list.
                    if (obj.containsKey("open")){
                        setOpen(obj.getString("open"));
                    }else if (obj.containsKey("app_key")){
                        setOpen("detail");
                    }
                    if (obj.containsKey("desc")) {
                        setDesc(obj.getString("desc"));
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only printed. Fields set before the failing step keep their
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            // A null or empty content is left out, so decoding these bytes gives a null content.
            if (!TextUtils.isEmpty(getContent())){
                jsonObj.put("content", getContent());
            }
            String content = "extra";
            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("extra", getExtra());
            }

            // Returns the UTF-8 bytes of the JSON, or null if building them throws.
            return jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract with the Parcel constructor: each value must be read
        // back at exactly this position, and msgId is written as an int between two strings.
        ParcelUtils.writeToParcel(parcel,getContent());
        ParcelUtils.writeToParcel(parcel, getExtra());
        ParcelUtils.writeToParcel(parcel, getMsgId());
        ParcelUtils.writeToParcel(parcel, getApp());
        ParcelUtils.writeToParcel(parcel, getSender());
        ParcelUtils.writeToParcel(parcel, getSend_user_name());
        ParcelUtils.writeToParcel(parcel, getApp_key());
        ParcelUtils.writeToParcel(parcel, getLink());
        ParcelUtils.writeToParcel(parcel, getBody());
        ParcelUtils.writeToParcel(parcel, getIcon_name());
        ParcelUtils.writeToParcel(parcel, getIcon_color());
        ParcelUtils.writeToParcel(parcel, getEntId());
        ParcelUtils.writeToParcel(parcel, getEnt_name());
        ParcelUtils.writeToParcel(parcel, getCreated_time());
        ParcelUtils.writeToParcel(parcel, getNew_app_title());
        ParcelUtils.writeToParcel(parcel, getNew_node_key());
        ParcelUtils.writeToParcel(parcel, getNew_main_content());
        ParcelUtils.writeToParcel(parcel, getNew_key_column());
        ParcelUtils.writeToParcel(parcel, getOpen());
        ParcelUtils.writeToParcel(parcel, getDesc());
    }

    public static final Parcelable.Creator<QYApproveResultMessage> CREATOR = new Parcelable.Creator<QYApproveResultMessage>() {
        @Override
        public QYApproveResultMessage createFromParcel(Parcel source) {
            return new QYApproveResultMessage(source);
        }

        @Override
        public QYApproveResultMessage[] newArray(int size) {
            return new QYApproveResultMessage[size];
        }
    };

    /**
     * Reads the values in the order writeToParcel wrote them. Adding a field means adding it at
     * the same position in both methods, or every later value shifts into the wrong field.
     */
    public QYApproveResultMessage(Parcel in) {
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

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Filled from the open key in extra or defaulted by the byte-array constructor. It is written
     * to the Parcel as its own value, but encode sends it only inside the raw extra string, so a
     * defaulted detail value never reaches the bytes.
     */
    private String open;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    /**
     * Filled from the desc key in extra. It is the last value in the Parcel order.
     */
    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
