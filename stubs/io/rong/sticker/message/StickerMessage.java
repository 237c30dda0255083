// Stand-in for the RongCloud sticker plugin (io.rong.sticker, not served): a sticker message, naming the
// package and sticker it shows.
package io.rong.sticker.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:StkMsg", flag = 3)
public class StickerMessage extends MessageContent {
    private String packageId;
    private String stickerId;
    private String digest;
    private String type;
    private int width;
    private int height;

    public StickerMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            packageId = json.optString("packageId", null);
            stickerId = json.optString("stickerId", null);
            digest = json.optString("digest", null);
            type = json.optString("type", null);
            width = json.optInt("width");
            height = json.optInt("height");
            setExtra(json.optString("extra", null));
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            // not JSON: an empty sticker
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("packageId", packageId);
            json.putOpt("stickerId", stickerId);
            json.putOpt("digest", digest);
            json.putOpt("type", type);
            json.put("width", width);
            json.put("height", height);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getPackageId() {
        return packageId;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getDigest() {
        return digest;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<StickerMessage> CREATOR = new Creator<StickerMessage>() {
        @Override
        public StickerMessage createFromParcel(Parcel in) {
            return new StickerMessage(in.createByteArray());
        }

        @Override
        public StickerMessage[] newArray(int size) {
            return new StickerMessage[size];
        }
    };
}
