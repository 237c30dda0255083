/*
 * Turns a JSON asset that maps keys to hex code points into a map from each key to its character
 * string. loadIcons reads the asset as UTF-8, and parseIconMap converts each value through
 * parseHex and then codePointToString. For example, "e601" parses to 0xE601 and becomes a one-char
 * string, while "1f600" is above 0xFFFF and becomes a two-char surrogate pair.
 */
package app.icon.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public abstract class BaseIconLoader implements IconSource {
    public abstract HashMap<String, String> getIcons();

    public void loadIcons(Context context, String path, HashMap<String, String> result) {
        String content = readAsset(context, path);
        parseIconMap(content, result);
    }

    /**
     * Fills the caller's map in place. If an exception is thrown partway through, the entries
     * already added stay in the map.
     */
    public final void parseIconMap(String content, HashMap<String, String> icons) {
        try {
            HashMap<String, String> map = JSON.parseObject(content, HashMap.class);
            for (String key : map.keySet()) {
                icons.put(key, codePointToString(parseHex(map.get(key))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int parseHex(String hex) {
        // Returns 0 for an empty string or invalid hex, and codePointToString maps that 0 to "".
        int ret = 0;
        if (!TextUtils.isEmpty(hex)) {
            try {
                ret = Integer.parseInt(hex, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public final String codePointToString(int codePoint) {
        return codePoint != 0 ? new String(Character.toChars(codePoint)) : "";
    }

    public final String readAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // Sizes the buffer from available() and reads it in a single call.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
