/*
 * Carries a group event notice as a custom IM message under the "QY:GroupEventTips" tag, flagged
 * to be stored without counting as unread. Only content and extra go over the wire: encode writes
 * them as a JSON object, and the byte[] constructor reads them back and then parses extra as
 * nested JSON to fill entId, operation and message. writeToParcel and the Parcel constructor copy
 * all five strings in one fixed order, so a new field must be added to both at the same position.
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
 * 群通知消息
 */
@MessageTag(value = "QY:GroupEventTips", flag = MessageTag.ISPERSISTED)
public class GroupEventTipsMessage extends MessageContent {

    /**
     * An operation value callers can compare with getOperation(); nothing in this class checks it.
     */
    public static final String OPERATION_APPLY_GROUP_OWNER = "ApplyGroupOwner";

    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;
    /**
     * entId, operation and message are never written by encode; they reach another device only
     * inside the extra JSON string, so setting them alone does not change what is sent.
     */
    private String entId;
    private String operation;
    private String message;

    public GroupEventTipsMessage() {
    }

    /**
     * Reads the five strings in the exact order writeToParcel writes them; a mismatch would shift
     * every later field.
     */
    public GroupEventTipsMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setEntId(ParcelUtils.readFromParcel(in));
        setOperation(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
    }

    /**
     * A missing key leaves its field null. For example extra
     * {"entId":"e1","operation":"ApplyGroupOwner"} sets entId to e1 and operation to
     * ApplyGroupOwner and leaves message null. Any parse failure is caught and printed, so fields
     * set before it remain and the rest stay null.
     */
    public GroupEventTipsMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("content")) {
                setContent(jsonObject.getString("content"));
            }

            if (jsonObject.containsKey("extra")) {
                // The raw extra string is stored before the inner parse, so it is kept even if
                // that parse throws.
                extra = jsonObject.getString("extra");
                if (!TextUtils.isEmpty(extra)){
                    JSONObject extraJson = JSON.parseObject(extra);
                    if (extraJson != null) {
                        if (extraJson.containsKey("entId")) {
                            setEntId(extraJson.getString("entId"));
                        }
                        if (extraJson.containsKey("operation")) {
                            setOperation(extraJson.getString("operation"));
                        }
                        if (extraJson.containsKey("message")) {
                            setMessage(extraJson.getString("message"));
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
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, operation);
        ParcelUtils.writeToParcel(dest, message);
    }

    public static final Creator<GroupEventTipsMessage> CREATOR = new Creator<GroupEventTipsMessage>() {
        @Override
        public GroupEventTipsMessage createFromParcel(Parcel in) {
            return new GroupEventTipsMessage(in);
        }

        @Override
        public GroupEventTipsMessage[] newArray(int size) {
            return new GroupEventTipsMessage[size];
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

    public String getContent() {
        return content;
    }

    public String getEntId() {
        return entId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public String getOperation() {
        return operation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "GroupEventTipsMessage{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                ", entId='" + entId + '\'' +
                ", operation='" + operation + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
