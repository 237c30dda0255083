// Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): a message body with a file: its local
// path, the remote url once uploaded, and its name.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {

    private Uri localPath;
    private Uri mediaUrl;
    private String name;

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Reads what every media message keeps in its JSON: the files, the name, extra, sender and mentions. */
    protected void readMedia(JSONObject json) {
        String local = json.optString("localPath", null);
        setLocalPath(local == null ? null : Uri.parse(local));
        String remote = json.optString("remoteUrl", null);
        setMediaUrl(remote == null ? null : Uri.parse(remote));
        setName(json.optString("name", null));
        setExtra(json.optString("extra", null));
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        setMentionedInfo(parseJsonToMentionInfo(json.optJSONObject("mentionedInfo")));
    }

    /** Writes what {@link #readMedia} reads. */
    protected void writeMedia(JSONObject json) throws JSONException {
        json.putOpt("localPath", getLocalPath() == null ? null : getLocalPath().toString());
        json.putOpt("remoteUrl", getMediaUrl() == null ? null : getMediaUrl().toString());
        json.putOpt("name", getName());
        json.putOpt("extra", getExtra());
        json.putOpt("user", getJSONUserInfo());
        json.putOpt("mentionedInfo", getJsonMentionInfo());
    }
}
