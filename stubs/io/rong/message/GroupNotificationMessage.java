// Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): a group event notice (operator, operation, data, message).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:GrpNtf", flag = 1)
public class GroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public GroupNotificationMessage() {
    }

    public GroupNotificationMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            operatorUserId = json.optString("operatorUserId", null);
            operation = json.optString("operation", null);
            data = json.optString("data", null);
            message = json.optString("message", null);
            setExtra(json.optString("extra", null));
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
            setMentionedInfo(parseJsonToMentionInfo(json.optJSONObject("mentionedInfo")));
        } catch (JSONException e) {
            // not JSON: an empty content
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorUserId", operatorUserId);
            json.putOpt("operation", operation);
            json.putOpt("data", data);
            json.putOpt("message", message);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<GroupNotificationMessage> CREATOR = new Creator<GroupNotificationMessage>() {
        @Override
        public GroupNotificationMessage createFromParcel(Parcel in) {
            return new GroupNotificationMessage(in.createByteArray());
        }

        @Override
        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };
}
