// Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): a grey information line in a conversation.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = 1)
public class InformationNotificationMessage extends MessageContent {
    private String message;

    public InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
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
            json.putOpt("message", message);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            return new InformationNotificationMessage(in.createByteArray());
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
