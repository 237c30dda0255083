/*
 * Answers getDeviceInfo with one JSON object. It holds the fixed platform "Android", the system
 * and app versions from SystemUtil, and isApp set to true.
 */
package com.galveza.component.lego.jsImpl;

import com.altano.base.utils.SystemUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "getDeviceInfo";
    }

    @Override
    public void jsToNative() {
        try {
            JSONObject json = new JSONObject();
            json.put("platform", "Android");
            json.put("deviceVersion", SystemUtil.getSystemVersion());
            json.put("appVersion", SystemUtil.getAppVersion(context));
            json.put("isApp", true);
            callBack.onCallback(json);
        } catch (JSONException e) {
            //ignore
        }
    }
}
