// Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): a high-quality voice message (audio file, remote url, duration in seconds).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:HQVCMsg", flag = 3)
public class HQVoiceMessage extends MediaMessageContent {
    private int duration;

    public HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            readMedia(json);
            duration = json.optInt("duration");
        } catch (JSONException e) {
            // not JSON: an empty content
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeMedia(json);
            json.putOpt("duration", duration);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage m = new HQVoiceMessage();
        m.setLocalPath(localUri);
        m.duration = duration;
        return m;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<HQVoiceMessage> CREATOR = new Creator<HQVoiceMessage>() {
        @Override
        public HQVoiceMessage createFromParcel(Parcel in) {
            return new HQVoiceMessage(in.createByteArray());
        }

        @Override
        public HQVoiceMessage[] newArray(int size) {
            return new HQVoiceMessage[size];
        }
    };
}
