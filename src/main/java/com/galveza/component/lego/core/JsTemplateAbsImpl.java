/*
 * Base handler that copies a JsEntity's four values and the entity itself into public fields, then
 * calls the subclass's no-argument jsToNative.
 */
package com.galveza.component.lego.core;

import android.content.Context;

import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.ay.AYWebView;

import org.json.JSONObject;

public abstract class JsTemplateAbsImpl implements JSTemplate {
    public JSONObject data;
    public AYWebView ayWebView;
    public JsBridgeNativeCallBack callBack;
    public Context context;
    public JsEntity jsEntity;

    /**
     * Final so subclasses cannot skip the copy. The fields are overwritten on each call, so a
     * reused instance keeps only the latest entity.
     */
    @Override
    public final void jsToNative(JsEntity entity) {
        jsEntity = entity;

        data = entity.getData();
        ayWebView = entity.getWebView();
        callBack = entity.getCallBack();
        context = entity.getContext();

        jsToNative();
    }

    public abstract void jsToNative();
}
