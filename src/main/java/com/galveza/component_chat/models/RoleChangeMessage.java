/*
 * Models a role-change notice as a content string plus an extra string holding JSON, which the
 * byte[] constructor also parses into a ContentBundle of notice fields. encode writes only content
 * and extra, so on the wire the bundle travels only inside extra. A bundle set through setBundle
 * is therefore not sent unless extra changes as well. Parcelling, by contrast, writes content,
 * extra and the bundle as three separate values, and the Parcel constructor reads them back in
 * that order.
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

import java.util.List;

/**
 * Object name under which the IM library identifies this content type.
 */
@MessageTag(value = "QY:RoleChange", flag = 3)
public class RoleChangeMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    /**
     * Parsed view of extra, filled on decode and by the Parcel constructor; encode never writes
     * it.
     */
    private ContentBundle bundle;

    public RoleChangeMessage() {

    }

    /**
     * Reads values in writeToParcel's order: content, extra, bundle.
     */
    public RoleChangeMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        bundle = ParcelUtils.readFromParcel(in, ContentBundle.class);
    }

    /**
     * Decodes the bytes with new String(data), which uses the platform default charset. A missing
     * key leaves its field null, and a null or empty extra leaves bundle null. One catch covers
     * every step, so if the bundle parse fails, the content and extra already read are kept and
     * bundle stays null.
     */
    public RoleChangeMessage(byte[] data) {

        try {
            JSONObject contentJson = JSON.parseObject(new String(data));

            if (contentJson.containsKey("content")) {
                content = contentJson.getString("content");
            }

            if (contentJson.containsKey("extra")) {
                extra = contentJson.getString("extra");
                if (!TextUtils.isEmpty(extra)) {
                    // fastjson fills the bundle through its no-argument constructor and setters,
                    // so JSON keys are matched to names such as created_time and send_user_name;
                    // msgId stays 0 when absent.
                    bundle = JSON.parseObject(extra, ContentBundle.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ContentBundle getBundle() {
        return bundle;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {

        // Null or empty content and extra are left out, so a message with neither encodes as {}.
        // Any exception is printed and null is returned instead of bytes.
        try {
            JSONObject jsonObj = new JSONObject();

            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }

            return jsonObj.toJSONString().getBytes("UTF-8");

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * Changes only the parsed view; extra, and with it the encoded form, stays as it was.
     */
    public void setBundle(ContentBundle bundle) {
        this.bundle = bundle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Order must match the Parcel constructor; the bundle is written with the same ParcelUtils
     * helper that the constructor reads it with.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, bundle);
    }

    public static final Parcelable.Creator<RoleChangeMessage> CREATOR = new Parcelable.Creator<RoleChangeMessage>() {

        @Override
        public RoleChangeMessage createFromParcel(Parcel source) {
            return new RoleChangeMessage(source);
        }

        @Override
        public RoleChangeMessage[] newArray(int size) {
            return new RoleChangeMessage[size];
        }
    };


    /**
     * Notice fields parsed from extra, with before and after as string lists. The class parcels
     * itself field by field, so the Parcel constructor must read in exactly the order
     * writeToParcel writes, including msgId as an int between entId and body.
     */
    public static class ContentBundle implements Parcelable {

        public ContentBundle() {

        }

        public ContentBundle(Parcel in) {
            app = in.readString();
            created_time = in.readString();
            entId = in.readString();
            msgId = in.readInt();
            body = in.readString();
            send_user_name = in.readString();
            new_app_title = in.readString();
            sender = in.readString();
            ent_name = in.readString();
            new_main_content = in.readString();
            open = in.readString();
            // createStringArrayList pairs with writeStringList and gives back null for a list
            // written as null.
            before = in.createStringArrayList();
            after = in.createStringArrayList();
        }

        public List<String> getAfter() {
            return after;
        }

        public String getApp() {
            return app;
        }

        public List<String> getBefore() {
            return before;
        }

        public String getBody() {
            return body;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getEntId() {
            return entId;
        }

        public String getEnt_name() {
            return ent_name;
        }

        public int getMsgId() {
            return msgId;
        }

        public String getNew_app_title() {
            return new_app_title;
        }

        public String getNew_main_content() {
            return new_main_content;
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

        public void setAfter(List<String> after) {
            this.after = after;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setBefore(List<String> before) {
            this.before = before;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setEntId(String entId) {
            this.entId = entId;
        }

        public void setEnt_name(String ent_name) {
            this.ent_name = ent_name;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public void setNew_app_title(String new_app_title) {
            this.new_app_title = new_app_title;
        }

        public void setNew_main_content(String new_main_content) {
            this.new_main_content = new_main_content;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(app);
            dest.writeString(created_time);
            dest.writeString(entId);
            dest.writeInt(msgId);
            dest.writeString(body);
            dest.writeString(send_user_name);
            dest.writeString(new_app_title);
            dest.writeString(sender);
            dest.writeString(ent_name);
            dest.writeString(new_main_content);
            dest.writeString(open);
            dest.writeStringList(before);
            dest.writeStringList(after);
        }

        /**
         * Used by Android's Parcelable machinery to rebuild bundles, and arrays of them, through
         * the Parcel constructor.
         */
        public static final Creator<ContentBundle> CREATOR = new Creator<ContentBundle>() {
            @Override
            public ContentBundle createFromParcel(Parcel in) {
                return new ContentBundle(in);
            }

            @Override
            public ContentBundle[] newArray(int size) {
                return new ContentBundle[size];
            }
        };

        private String app;
        private String created_time;
        private String entId;
        private int msgId;
        private String body;
        private String send_user_name;
        private String new_app_title;
        private String sender;
        private String ent_name;
        private String new_main_content;
        private String open;
        private List<String> before;
        private List<String> after;


    }


}
