/*
 * Handles the JS "isContainsQichat" call by returning the cached "hasChat" value as {"contains":
 * value}.
 */
package com.galveza.component.lego.jsImpl;

import com.altano.base.cache.Cache;
import com.galveza.component.lego.core.JsTemplateAbsImpl;

import org.json.JSONObject;

/**
 * 是否包含qichat im
 */
public class ContainQiChatJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "isContainsQichat";
    }

    @Override
    public void jsToNative() {
        try {
            JSONObject obj = new JSONObject();
            // If the cache has no value, put with null leaves the key out, and JS gets an empty
            // object.
            obj.put("contains", Cache.get("hasChat"));
            callBack.onCallback(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
