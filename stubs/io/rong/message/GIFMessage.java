// Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): a GIF picture message.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:GIFMsg", flag = 3)
public class GIFMessage extends MediaMessageContent {
    private long gifDataSize;
    private int width;
    private int height;

    public GIFMessage() {
    }

    public GIFMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            readMedia(json);
            gifDataSize = json.optLong("gifDataSize");
            width = json.optInt("width");
            height = json.optInt("height");
        } catch (JSONException e) {
            // not JSON: an empty content
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeMedia(json);
            json.putOpt("gifDataSize", gifDataSize);
            json.putOpt("width", width);
            json.putOpt("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public long getGifDataSize() {
        return gifDataSize;
    }

    public void setGifDataSize(long gifDataSize) {
        this.gifDataSize = gifDataSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public static GIFMessage obtain(Uri localUri) {
        GIFMessage m = new GIFMessage();
        m.setLocalPath(localUri);
        return m;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<GIFMessage> CREATOR = new Creator<GIFMessage>() {
        @Override
        public GIFMessage createFromParcel(Parcel in) {
            return new GIFMessage(in.createByteArray());
        }

        @Override
        public GIFMessage[] newArray(int size) {
            return new GIFMessage[size];
        }
    };
}
