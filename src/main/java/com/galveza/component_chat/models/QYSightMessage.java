/*
 * Extends the library's sight message with a cover picture, stored as one extra key, thumbUri, in
 * the parent's JSON. The byte constructor lets the parent decode its own fields and then reads
 * that key. encode takes the parent's JSON and adds the key, so both sides depend on the same key
 * name.
 */
package com.galveza.component_chat.models;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.message.SightMessage;

/**
 * The app's short-video message ("QY:SightMsg"): a sight message that also carries the uri of its
 * cover picture.
 */
@MessageTag(value = "QY:SightMsg", flag = 3)
public class QYSightMessage extends SightMessage {

    private Uri thumbUri;

    public QYSightMessage() {
    }

    public QYSightMessage(byte[] data) {
        // The parent decodes its own fields first. The same bytes are then parsed again only for
        // thumbUri, and a parse failure leaves the cover unset.
        super(data);
        try {
            String thumb = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("thumbUri", null);
            thumbUri = thumb == null ? null : Uri.parse(thumb);
        } catch (JSONException e) {
            thumbUri = null;
        }
    }

    public static QYSightMessage obtain(Uri localUri, int duration) {
        QYSightMessage message = new QYSightMessage();
        message.setLocalPath(localUri);
        message.setDuration(duration);
        if (localUri != null && localUri.getPath() != null) {
            message.setName(new java.io.File(localUri.getPath()).getName());
        }
        return message;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    @Override
    public byte[] encode() {
        try {
            // putOpt skips a null cover, so a message without one encodes exactly as the parent
            // would.
            JSONObject json = new JSONObject(new String(super.encode(), StandardCharsets.UTF_8));
            json.putOpt("thumbUri", thumbUri == null ? null : thumbUri.toString());
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<QYSightMessage> CREATOR = new Creator<QYSightMessage>() {
        @Override
        public QYSightMessage createFromParcel(Parcel in) {
            return new QYSightMessage(in.createByteArray());
        }

        @Override
        public QYSightMessage[] newArray(int size) {
            return new QYSightMessage[size];
        }
    };
}
