/*
 * Loads three error-message tables (Chinese, English, Japanese) from JSON asset files and looks up
 * a message by code for the app's current language. A single shared instance is created on the
 * first getInstance() call. Its constructor reads and parses all three assets. getMessage then
 * chooses a table from the language tag, and returns an empty string when the code has no entry.
 */
package f.b.a.org.network;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;

import com.hjq.language.MultiLanguages;

import java.io.IOException;
import java.io.InputStream;

public class ErrorMessageManager {
    public static ErrorMessageManager instance;

    public JSONObject zhMessages, enMessages, jaMessages;

    public ErrorMessageManager() {
        try {
            // All three tables come from the global application context, so the assets are read
            // once per shared instance rather than once per lookup.
            Application context = AppManager.getAppManager().getGlobalContext();
            String zhString = ErrorMessageManager.readAssetFile("error_zh.json", context);
            String enString = ErrorMessageManager.readAssetFile("error_en.json", context);
            String jaString = ErrorMessageManager.readAssetFile("error_ja.json", context);
            zhMessages = JSON.parseObject(zhString);
            enMessages = JSON.parseObject(enString);
            jaMessages = JSON.parseObject(jaString);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public static String readAssetFile(String fileName, Context context) throws IOException {

        // Exceptions are caught inside this method and not rethrown, so a missing or unreadable
        // asset yields an empty string rather than an IOException.
        String returnString = "";
        InputStream input;
        try {
            input = context.getAssets().open(fileName);
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            // The bytes are decoded with the platform default charset.
            returnString = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    public static ErrorMessageManager getInstance() {
        if (instance == null) {
            instance = new ErrorMessageManager();
        }
        return instance;
    }

    public String getMessage(String code) {
        String string;
        // With no app language set, the tag defaults to "zh-CN". Any tag that does not start with
        // "en" or "ja", such as "fr-FR", also falls back to the Chinese table.
        String lang = MultiLanguages.getAppLanguage() != null ? MultiLanguages.getAppLanguage().toString() : "zh-CN";
        if (lang.startsWith("en")) {
            string = enMessages.getString(code);
        } else if (lang.startsWith("ja")) {
            string = jaMessages.getString(code);
        } else {
            string = zhMessages.getString(code);
        }
        // Unknown codes return "" instead of null; ResponseInterceptor treats an empty result as
        // "no translation available".
        return string == null ? "" : string;
    }
}
