/*
 * Carries a group announcement as a custom IM message under the "QY:GroupPlacard" tag, flagged
 * ISCOUNTED so the IM SDK stores it and counts it as unread. encode sends only content and extra;
 * the byte[] constructor reads them back and parses extra as nested JSON into eleven announcement
 * fields such as id, title, desc and status. Parceling copies all thirteen strings in one fixed
 * order, and getSearchableWord exposes title and desc for message search.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告消息
 */
@MessageTag(value = "QY:GroupPlacard", flag = MessageTag.ISCOUNTED)
public class GroupPlacardMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;//消息
    @JSONField(name = "extra")
    private String extra;//额外信息
    /**
     * The fields from id to avatar are filled only from the extra JSON; encode does not write
     * them, so changing them alone does not change the bytes sent.
     */
    private String id;
    private String creator;
    private String group_id;
    /**
     * Timestamps and settop are kept as the strings found in the JSON; nothing here parses or
     * converts them.
     */
    private String created_at;
    private String updated_at;
    private String status;
    private String settop;
    private String title;
    private String desc;
    private String creator_name;
    private String avatar;

    public GroupPlacardMessage() {

    }

    /**
     * The order must match writeToParcel exactly: status is read last because it is written last,
     * after avatar, even though it is declared before settop.
     */
    public GroupPlacardMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setId(ParcelUtils.readFromParcel(in));
        setCreator(ParcelUtils.readFromParcel(in));
        setGroup_id(ParcelUtils.readFromParcel(in));
        setCreated_at(ParcelUtils.readFromParcel(in));
        setUpdated_at(ParcelUtils.readFromParcel(in));
        setSettop(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
        setCreator_name(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        setStatus(ParcelUtils.readFromParcel(in));
    }


    /**
     * Each of the eleven inner keys is copied only if present, so a missing key leaves its field
     * null. For example extra {"id":"7","title":"Notice","settop":"1"} fills id, title and settop
     * and leaves the other eight null. An empty or absent extra skips the inner parse. A throw
     * anywhere is caught and printed, keeping whatever was set before it.
     */
    public GroupPlacardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("content")) {
                setContent(jsonObject.getString("content"));
            }

            if (jsonObject.containsKey("extra")) {
                // Stored before parsing, so the raw string is kept even when it is not valid JSON
                // and the parse below throws.
                extra = jsonObject.getString("extra");
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject jsonObject1 = JSON.parseObject(extra);
                    // The null check skips all field reads when parseObject yields no object.
                    if (jsonObject1 != null) {
                        if (jsonObject1.containsKey("id")) {
                            setId(jsonObject1.getString("id"));
                        }

                        if (jsonObject1.containsKey("creator")) {
                            setCreator(jsonObject1.getString("creator"));
                        }

                        if (jsonObject1.containsKey("group_id")) {
                            setGroup_id(jsonObject1.getString("group_id"));
                        }

                        if (jsonObject1.containsKey("created_at")) {
                            setCreated_at(jsonObject1.getString("created_at"));
                        }

                        if (jsonObject1.containsKey("updated_at")) {
                            setUpdated_at(jsonObject1.getString("updated_at"));
                        }

                        if (jsonObject1.containsKey("settop")) {
                            setSettop(jsonObject1.getString("settop"));
                        }

                        if (jsonObject1.containsKey("title")) {
                            setTitle(jsonObject1.getString("title"));
                        }

                        if (jsonObject1.containsKey("desc")) {
                            setDesc(jsonObject1.getString("desc"));
                        }

                        if (jsonObject1.containsKey("creator_name")) {
                            setCreator_name(jsonObject1.getString("creator_name"));
                        }

                        if (jsonObject1.containsKey("avatar")) {
                            setAvatar(jsonObject1.getString("avatar"));
                        }

                        if (jsonObject1.containsKey("status")) {
                            setStatus(jsonObject1.getString("status"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, creator);
        ParcelUtils.writeToParcel(dest, group_id);
        ParcelUtils.writeToParcel(dest, created_at);
        ParcelUtils.writeToParcel(dest, updated_at);
        ParcelUtils.writeToParcel(dest, settop);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, creator_name);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, status);
    }

    /**
     * Lets the Android framework rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<GroupPlacardMessage> CREATOR = new Creator<GroupPlacardMessage>() {
        @Override
        public GroupPlacardMessage createFromParcel(Parcel in) {
            return new GroupPlacardMessage(in);
        }

        @Override
        public GroupPlacardMessage[] newArray(int size) {
            return new GroupPlacardMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }
            if (!TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }
            return json.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getId() {
        return id;
    }

    public String getSettop() {
        return settop;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSettop(String settop) {
        this.settop = settop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public List<String> getSearchableWord() {
        ArrayList<String> finalWordList = new ArrayList<>();
        finalWordList.add(title);
        finalWordList.add(desc);
        return finalWordList;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
