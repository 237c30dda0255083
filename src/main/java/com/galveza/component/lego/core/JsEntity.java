/*
 * Carries one script call to its handler: the call's JSON data, the web view it came from, the
 * callback object and an Android Context.
 */
package com.galveza.component.lego.core;

import android.content.Context;

import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.ay.AYWebView;

import org.json.JSONObject;

public class JsEntity {
    private JSONObject data;
    private AYWebView webView;
    private JsBridgeNativeCallBack callBack;
    private Context context;

    /**
     * Leaves every field null, so fill them with the chained setters before passing the entity on,
     * because the getters return whatever was set, including null.
     */
    public JsEntity() {
    }

    public JsEntity(AYWebView webView, JSONObject data, JsBridgeNativeCallBack callBack, Context context) {
        this.webView = webView;
        this.data = data;
        this.callBack = callBack;
        this.context = context;
    }


    /**
     * Each setter returns this so calls can be chained, for example new
     * JsEntity().setData(json).setContext(ctx).
     */
    public JsEntity setWebView(AYWebView webView) {
        this.webView = webView;
        return this;
    }

    public JsEntity setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public JsEntity setCallBack(JsBridgeNativeCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public JsEntity setContext(Context context) {
        this.context = context;
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    public JsBridgeNativeCallBack getCallBack() {
        return callBack;
    }

    public Context getContext() {
        return context;
    }

    public AYWebView getWebView() {
        return webView;
    }
}
