// Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): a file message (name, size, type, local file, remote url).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:FileMsg", flag = 3)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;

    public FileMessage() {
    }

    public FileMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            readMedia(json);
            size = json.optLong("size");
            type = json.optString("type", null);
        } catch (JSONException e) {
            // not JSON: an empty content
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            writeMedia(json);
            json.putOpt("size", size);
            json.putOpt("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** A file message for a local file: its name and size are read from the file. */
    public static FileMessage obtain(Uri localUri) {
        FileMessage m = new FileMessage();
        m.setLocalPath(localUri);
        if (localUri != null && localUri.getPath() != null) {
            java.io.File f = new java.io.File(localUri.getPath());
            m.setName(f.getName());
            m.size = f.length();
            int dot = f.getName().lastIndexOf('.');
            m.type = dot < 0 ? "" : f.getName().substring(dot + 1);
        }
        return m;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }

    public void setFileUrl(Uri uri) {
        setMediaUrl(uri);
    }

    @Override
    public java.util.List<String> getSearchableWord() {
        return getName() == null ? null : java.util.Collections.singletonList(getName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
