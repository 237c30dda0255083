/*
 * A web view with JavaScript enabled that keeps two tables: native handlers by name, and callbacks
 * waiting for page answers by id. Calls from the page arrive through the added interface object
 * and are moved to the main thread before either table is touched; calls to the page are built
 * from quoted strings and toJs values and also run on the main thread. The page side exists only
 * after injectBridge, which the web view client runs on each finished page, so a callHandler
 * before that finds no window.JsBridge and its script does nothing.
 */
package com.galveza.component.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view (X5 WebView) that pages talk to through the JS bridge.
 * Page to native: {@code window.JsBridge.callHandler(name, data, callback)} sends
 * {@code {handlerName, data, callbackId}} to {@link JsBridgeJavaScriptInterface#callNativeHandler}; the native handler's
 * answer comes back through {@code JsBridge._onNativeCallback(callbackId, data)}.
 * Native to page: {@link #callHandler} runs {@code JsBridge._callJsHandler(name, data, callbackId)}; the page answers
 * through {@link JsBridgeJavaScriptInterface#jsCallbackHandler} with {@code {callbackId, data}}.
 */
public class JsBridgeWebView extends WebView {

    /** Name of the native object in the page's window. */
    public static final String INTERFACE_NAME = "jsBridgeWebViewInterface";

    /** The page side of the bridge, put into each page when it has loaded. */
    static final String BRIDGE_JS = "(function(){if(window.JsBridge)return;var h={},c={},n=0;"
            + "window.JsBridge={registerHandler:function(k,f){h[k]=f;},"
            + "callHandler:function(k,d,f){var id='js_'+(++n);if(f)c[id]=f;"
            + INTERFACE_NAME + ".callNativeHandler(JSON.stringify({handlerName:k,data:d,callbackId:id}));},"
            + "_onNativeCallback:function(id,d){var f=c[id];delete c[id];if(f)f(d);},"
            + "_callJsHandler:function(k,d,id){var f=h[k];if(f)f(d,function(r){"
            + INTERFACE_NAME + ".jsCallbackHandler(JSON.stringify({callbackId:id,data:r}));});}};"
            + "document.dispatchEvent(new Event('JsBridgeReady'));})()";

    /**
     * Filled by registerHandler and read by dispatchNativeCall, keyed by the handlerName the page
     * sends.
     */
    private final Map<String, JsBridgeNativeHandler> nativeHandlers = new HashMap<>();
    /**
     * An entry lives from callHandler until the page answers its id; dispatchJsCallback removes it
     * on use, so a second answer for the same id is dropped.
     */
    private final Map<String, JsBridgeJsCallbackHandler> jsCallbacks = new HashMap<>();
    /**
     * Counter behind the ids native_1, native_2 and so on; it advances even when no callback is
     * kept, so ids never repeat.
     */
    private long callbackSeq;

    public JsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bridge script and every call are JavaScript, so it must be on before any page loads.
        getSettings().setJavaScriptEnabled(true);
        // The page may call these methods off the main thread; each passes the raw JSON text to a
        // dispatcher run on the main thread, where the HashMaps are used.
        addJavascriptInterface(new JsBridgeJavaScriptInterface() {
            @Override
            public void callNativeHandler(String data) {
                runOnUi(() -> dispatchNativeCall(data));
            }

            @Override
            public void jsCallbackHandler(String data) {
                runOnUi(() -> dispatchJsCallback(data));
            }
        }, INTERFACE_NAME);
        // A WebViewClient set later replaces this one, and then nothing injects the bridge unless
        // injectBridge is called.
        setWebViewClient(new JsBridgeWebViewClient(this));
        setWebChromeClient(new JsBridgeWeChromeClient());
    }

    /** Puts the page side of the bridge into the page that is loaded. */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** Lets pages call {@code name}; a later handler of the same name replaces the earlier one. */
    public void registerHandler(String name, JsBridgeNativeHandler handler) {
        nativeHandlers.put(name, handler);
    }

    /** Calls the page's handler {@code name} with data; its answer goes to callback (may be null). */
    public void callHandler(String name, Object data, JsBridgeJsCallbackHandler callback) {
        // The third call gets the id native_3 and runs window.JsBridge&&JsBridge._callJsHandler
        // with the quoted name, the data and "native_3".
        String callbackId = "native_" + (++callbackSeq);
        if (callback != null) {
            jsCallbacks.put(callbackId, callback);
        }
        runJs("window.JsBridge&&JsBridge._callJsHandler(" + JSONObject.quote(name) + "," + toJs(data) + ","
                + JSONObject.quote(callbackId) + ")");
    }

    private void dispatchNativeCall(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            // For a message like {handlerName:"h",data:1,callbackId:"js_4"} an unknown h is
            // ignored and the page's callback is never answered.
            JsBridgeNativeHandler handler = nativeHandlers.get(msg.optString("handlerName"));
            if (handler == null) {
                return;
            }
            // The page script always sends an id, even without a callback; _onNativeCallback then
            // finds no function and calls nothing, so the null branch covers only messages with no
            // callbackId.
            String callbackId = msg.optString("callbackId", null);
            // The answer may be sent from any thread, since runJs moves it to the main thread.
            handler.handler(msg.opt("data"), callbackId == null ? null
                    : result -> runJs("window.JsBridge&&JsBridge._onNativeCallback(" + JSONObject.quote(callbackId)
                    + "," + toJs(result) + ")"));
        } catch (JSONException e) {
            // Malformed JSON is logged and dropped without answering anyone.
            e.printStackTrace();
        }
    }

    private void dispatchJsCallback(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            // Removing rather than reading makes each native callback single-use.
            JsBridgeJsCallbackHandler callback = jsCallbacks.remove(msg.optString("callbackId"));
            if (callback != null) {
                callback.handler(msg.opt("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Data as a JavaScript value: strings stay strings, maps, lists and JSON objects become objects. */
    static String toJs(Object data) {
        // Strings are quoted directly: a"b becomes "a\"b".
        if (data instanceof String) {
            return JSONObject.quote((String) data);
        }
        // wrap turns maps and collections into JSON objects and arrays and keeps numbers and
        // booleans, so 3 stays 3 and a map of k to 1 becomes {"k":1}; null, or an object wrap
        // cannot handle, becomes null.
        Object wrapped = JSONObject.wrap(data);
        // Objects from java packages wrap as their toString text, which is quoted so the page gets
        // a string.
        return wrapped == null || wrapped == JSONObject.NULL ? "null"
                : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }

    private void runJs(String script) {
        runOnUi(() -> evaluateJavascript(script, null));
    }

    private void runOnUi(Runnable r) {
        // On the main thread the work runs at once; from any other thread it is posted to the
        // view's queue to run on the main thread later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }
}
