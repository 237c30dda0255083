/*
 * Carries a link-card chat message for the Rong IM library in three forms: JSON bytes built by
 * encode and read by the byte constructor, an Android Parcel written by writeToParcel and read by
 * the Parcel constructor, and plain getters and setters. The JSON has a top-level content string
 * and an extra object. Eight named keys in extra are copied into fields, and the whole extra
 * object is also kept as extraInfo. Encoding copies extraInfo first and then adds the non-empty
 * fields, so a field overrides a copied entry with the same key.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The tag string is the type name sent with each message; the flags ask the library to store the
 * message and count it as unread.
 */
@MessageTag(value = "QY:AppUrlCard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AppUrlCardMessage extends MessageContent {

    /**
     * These card fields start as empty strings, so a message built without the Parcel constructor
     * returns "" from a getter when the JSON lacked that key.
     */
    private String sysName = "";
    private String sysIconName = "";
    private String sysIconColor = "";
    private String appName = "";
    private String entName = "";
    private String keyColumn = "";
    private String keyColumnValue = "";
    private String newRouteUrl = "";

    /**
     * The fastjson name only affects reflective serialization; encode and the byte constructor
     * read and write the "content" key by hand.
     */
    @JSONField(name = "content")
    private String content;
    /**
     * Keeps the whole decoded extra object, including keys the named fields do not cover, so those
     * keys survive a decode followed by encode.
     */
    private JSONObject extraInfo;

    public static final Parcelable.Creator<AppUrlCardMessage> CREATOR = new Parcelable.Creator<AppUrlCardMessage>() {
        @Override
        public AppUrlCardMessage createFromParcel(Parcel source) {
            return new AppUrlCardMessage(source);
        }

        @Override
        public AppUrlCardMessage[] newArray(int size) {
            return new AppUrlCardMessage[size];
        }
    };

    public AppUrlCardMessage() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing the order in one
     * method but not the other shifts every later value.
     */
    public AppUrlCardMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extraInfo = (JSONObject) in.readSerializable();
        sysName = ParcelUtils.readFromParcel(in);
        sysIconName = ParcelUtils.readFromParcel(in);
        sysIconColor = ParcelUtils.readFromParcel(in);
        appName = ParcelUtils.readFromParcel(in);
        entName = ParcelUtils.readFromParcel(in);
        keyColumn = ParcelUtils.readFromParcel(in);
        keyColumnValue = ParcelUtils.readFromParcel(in);
        newRouteUrl = ParcelUtils.readFromParcel(in);
    }

    /**
     * Decodes JSON bytes like those encode produces; each field is set only when its key is
     * present and otherwise keeps its default.
     */
    public AppUrlCardMessage(byte[] data) {
        try {
            JSONObject jsonObject = JSON.parseObject(new String(data));
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }
            if (jsonObject.containsKey("extra")) {
                extraInfo = jsonObject.getJSONObject("extra");
                // getJSONObject yields null when extra is JSON null, and in that case none of the
                // card fields are read.
                if (extraInfo != null) {
                    if (extraInfo.containsKey("sysName")) {
                        sysName = extraInfo.getString("sysName");
                    }
                    if (extraInfo.containsKey("sysIconName")) {
                        sysIconName = extraInfo.getString("sysIconName");
                    }
                    if (extraInfo.containsKey("sysIconColor")) {
                        sysIconColor = extraInfo.getString("sysIconColor");
                    }
                    if (extraInfo.containsKey("appName")) {
                        appName = extraInfo.getString("appName");
                    }
                    if (extraInfo.containsKey("entName")) {
                        entName = extraInfo.getString("entName");
                    }
                    if (extraInfo.containsKey("keyColumn")) {
                        keyColumn = extraInfo.getString("keyColumn");
                    }
                    if (extraInfo.containsKey("keyColumnValue")) {
                        keyColumnValue = extraInfo.getString("keyColumnValue");
                    }
                    if (extraInfo.containsKey("newRouteUrl")) {
                        newRouteUrl = extraInfo.getString("newRouteUrl");
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure, such as bytes that are not a JSON object, is only logged; fields
            // set before the failure keep their values.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * With content "hi", only sysName "A" set and extraInfo null, this yields an object with
     * content "hi" and an extra object holding only sysName "A".
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            // A new object receives the merge, so the put calls below do not add keys to the
            // extraInfo object itself.
            JSONObject extra = new JSONObject();
            if (extraInfo != null) {
                extra.putAll(extraInfo);
            }
            // These puts come after the merge, so a non-empty field replaces the copied key, while
            // an empty field leaves any copied value in place.
            putIfNotEmpty(extra, "sysName", sysName);
            putIfNotEmpty(extra, "sysIconName", sysIconName);
            putIfNotEmpty(extra, "sysIconColor", sysIconColor);
            putIfNotEmpty(extra, "appName", appName);
            putIfNotEmpty(extra, "entName", entName);
            putIfNotEmpty(extra, "keyColumn", keyColumn);
            putIfNotEmpty(extra, "keyColumnValue", keyColumnValue);
            putIfNotEmpty(extra, "newRouteUrl", newRouteUrl);
            // extra is written whenever extraInfo is set, even if it is empty; otherwise it is
            // written only when some field added a key.
            if (extraInfo != null || !extra.isEmpty()) {
                jsonObject.put("extra", extra);
            }
            return jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building or encoding the JSON threw; the caller then gets null instead
        // of bytes.
        return null;
    }

    private static void putIfNotEmpty(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getEntName() {
        return entName;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public String getKeyColumnValue() {
        return keyColumnValue;
    }

    /**
     * Falls back to content when the route URL is null or empty; for example newRouteUrl "" with
     * content "a" returns "a".
     */
    public String getNewRouteUrl() {
        return TextUtils.isEmpty(newRouteUrl) ? content : newRouteUrl;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> searchWord = new ArrayList<>();
        searchWord.add(content);
        return searchWord;
    }

    public String getSysIconColor() {
        return sysIconColor;
    }

    public String getSysIconName() {
        return sysIconName;
    }

    public String getSysName() {
        return sysName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setKeyColumn(String keyColumn) {
        this.keyColumn = keyColumn;
    }

    public void setKeyColumnValue(String keyColumnValue) {
        this.keyColumnValue = keyColumnValue;
    }

    public void setNewRouteUrl(String newRouteUrl) {
        this.newRouteUrl = newRouteUrl;
    }

    public void setSysIconColor(String sysIconColor) {
        this.sysIconColor = sysIconColor;
    }

    public void setSysIconName(String sysIconName) {
        this.sysIconName = sysIconName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    /**
     * Writes content, then extraInfo through Java serialization, then the eight card fields,
     * matching the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        dest.writeSerializable(extraInfo);
        ParcelUtils.writeToParcel(dest, sysName);
        ParcelUtils.writeToParcel(dest, sysIconName);
        ParcelUtils.writeToParcel(dest, sysIconColor);
        ParcelUtils.writeToParcel(dest, appName);
        ParcelUtils.writeToParcel(dest, entName);
        ParcelUtils.writeToParcel(dest, keyColumn);
        ParcelUtils.writeToParcel(dest, keyColumnValue);
        ParcelUtils.writeToParcel(dest, newRouteUrl);
    }
}
