/*
 * Recognises the intent a pinned page shortcut starts the app with and reopens that page in the
 * in-app browser. canHandle must be checked before handle, which parses the extras without a null
 * check.
 */
package app.launch.util;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.WebBrowserParam;

/**
 * Opens a page pinned to the launcher (ShortcutMenuItem): the shortcut's intent has the action
 * "shortcutStartEntity" and its extras JSON under "shortcutExtraData" (Url, BusinessH5, AppletEntId,
 * AppletInfo).
 */
public class ShortcutHandler {

    public static boolean canHandle(Intent intent) {
        // Both the action and a non-empty extras string are required, so a plain launch with the
        // same action is not treated as a shortcut.
        return intent != null && "shortcutStartEntity".equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getStringExtra("shortcutExtraData"));
    }

    /** Opens the pinned page in the in-app browser. */
    public static void handle(Intent intent) {
        // Malformed JSON makes parseObject throw; the extras are assumed to come from a shortcut
        // this app built.
        JSONObject extras = JSON.parseObject(intent.getStringExtra("shortcutExtraData"));
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(extras.getString("Url"));
        // getBooleanValue yields false when the key is missing, so older extras without it open as
        // a normal page.
        param.setBusinessH5(extras.getBooleanValue("BusinessH5"));
        param.setEntId(extras.getString("AppletEntId"));
        String appletInfo = extras.getString("AppletInfo");
        // AppletInfo is stored as a JSON string inside the JSON, so it is parsed a second time
        // into its own type.
        if (!TextUtils.isEmpty(appletInfo)) {
            param.setAppletInfo(JSON.parseObject(appletInfo, AppletInfo.class));
        }
        // navigation() is called without a context, as no activity is passed in.
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable(WebBrowserParam.WEB_BROWSER_PARAM, param)
                .navigation();
    }
}
