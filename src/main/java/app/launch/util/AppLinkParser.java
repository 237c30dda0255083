/*
 * Wraps an intent's data URI as the JSON string {"type":"appLink","url":...}, or returns an empty
 * string when the intent or its data is null.
 */
package app.launch.util;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class AppLinkParser {
    public static String toAppLinkJson(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                JSONObject jsonObject = new JSONObject();
                String dataString = intent.getData().toString();
                jsonObject.put("type", "appLink");
                jsonObject.put("url", dataString);
                return jsonObject.toJSONString();
            }
        }

        return "";
    }
}
