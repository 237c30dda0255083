/*
 * Carries a forwarded bundle of messages as one media message whose JSON form holds the title,
 * conversation type, names, summary lines, both file locations, name, extra and sender. encode
 * writes that JSON and the byte-array constructor reads the same keys back, so a key added to one
 * side must be added to the other. Parcels use the same pair: writeToParcel writes encode's bytes
 * and CREATOR hands them to the byte constructor. obtain starts a bundle from only a local file,
 * and the rest is filled in through the setters.
 */
package com.galveza.component_chat.models;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.message.MediaMessageContent;

/**
 * A forwarded bundle of messages ("QY:CombineMsg"): the bundle itself is a file (local path, then the
 * uploaded url), shown with a title, the names of the people in it and a few summary lines.
 */
@MessageTag(value = "QY:CombineMsg", flag = 3)
public class QYCombineMessage extends MediaMessageContent {

    private String title;
    private Conversation.ConversationType conversationType;
    /**
     * Both lists start empty rather than null. A message built by obtain, or decoded from bytes
     * that are not JSON, therefore encodes them as empty arrays.
     */
    private List<String> nameList = new ArrayList<>();
    private List<String> summaryList = new ArrayList<>();

    public QYCombineMessage() {
    }

    /**
     * Every key is optional. A missing string key leaves its field null and a missing
     * conversationType reads as 0. Bytes that are not JSON leave every field at its default.
     */
    public QYCombineMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            title = json.optString("title", null);
            // encode writes a null type as 0, so such a message comes back with whatever setValue
            // gives for 0.
            conversationType = Conversation.ConversationType.setValue(json.optInt("conversationType"));
            nameList = toList(json.optJSONArray("nameList"));
            summaryList = toList(json.optJSONArray("summaryList"));
            String remote = json.optString("remoteUrl", null);
            // The stored strings become Uri objects here, and encode turns them back into strings
            // with toString.
            setMediaUrl(remote == null ? null : Uri.parse(remote));
            String local = json.optString("localPath", null);
            setLocalPath(local == null ? null : Uri.parse(local));
            setName(json.optString("name", null));
            setExtra(json.optString("extra", null));
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            // not JSON: an empty bundle
        }
    }

    /**
     * A missing array gives an empty list. Each element is taken in its string form, so ["Ann", 7]
     * becomes "Ann" and "7".
     */
    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static QYCombineMessage obtain(Uri localPath) {
        QYCombineMessage message = new QYCombineMessage();
        message.setLocalPath(localPath);
        return message;
    }

    @Override
    public byte[] encode() {
        // putOpt drops null values, so unset fields are left out of the JSON and the decoding
        // constructor reads them back as null.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("title", title);
            // The type is always written: 0 when none is set, otherwise its numeric value.
            json.put("conversationType", conversationType == null ? 0 : conversationType.getValue());
            json.put("nameList", new JSONArray(nameList));
            json.put("summaryList", new JSONArray(summaryList));
            json.putOpt("remoteUrl", getMediaUrl() == null ? null : getMediaUrl().toString());
            json.putOpt("localPath", getLocalPath() == null ? null : getLocalPath().toString());
            json.putOpt("name", getName());
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // The exception is wrapped as unchecked because an override cannot add a checked
            // throws clause to the inherited encode.
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public List<String> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(List<String> summaryList) {
        this.summaryList = summaryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the encoded JSON so CREATOR can rebuild the message from the same bytes; flags
        // play no part.
        dest.writeByteArray(encode());
    }

    public static final Creator<QYCombineMessage> CREATOR = new Creator<QYCombineMessage>() {
        @Override
        public QYCombineMessage createFromParcel(Parcel in) {
            // Reads the array that writeToParcel wrote and decodes it with the byte constructor.
            return new QYCombineMessage(in.createByteArray());
        }

        @Override
        public QYCombineMessage[] newArray(int size) {
            return new QYCombineMessage[size];
        }
    };
}
