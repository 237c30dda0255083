/*
 * Exercises the JS bridge of AYWebView in both directions without a browser engine. Setup loads a
 * page into an AYWebLayout, fires onPageFinished by hand so the bridge script is injected, and
 * keeps the Java object registered under JsBridgeWebView.INTERFACE_NAME, which the tests call just
 * as the page's script would. Traffic from native code to the page is read back as the last
 * JavaScript the shadow web view was asked to evaluate.
 */
package com.galveza.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.galveza.component.lego.core.JsEntity;
import com.galveza.component.lego.jsImpl.DeviceInfoJSImpl;
import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.component.webview.ay.AYWebView;
import com.android.ayplatform.host.HostRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The JS bridge of the app's web views: calls from the page to native handlers and back. */
@RunWith(HostRunner.class)
public class JsBridgeTest {

    private AYWebView view;
    private ShadowWebView web;
    private JsBridgeJavaScriptInterface page;

    @Before
    public void openPage() {
        Context context = RuntimeEnvironment.getApplication();
        AYWebLayout layout = new AYWebLayout(context);
        layout.loadUrl("https://h5.example/microapp/h5/index.html");
        view = layout.getJsBridgeWebView();
        web = shadowOf(view.getSystemWebView());
        // Finishing the load is what injects the window.JsBridge script that the first test checks
        // for.
        web.getWebViewClient().onPageFinished(view.getSystemWebView(), "https://h5.example/microapp/h5/index.html");
        page = (JsBridgeJavaScriptInterface) web.getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
    }

    @Test
    public void pageAsksForTheDeviceAndTheNativeTemplateAnswers() {
        assertTrue(web.getLastEvaluatedJavascript().contains("window.JsBridge={"));
        DeviceInfoJSImpl template = new DeviceInfoJSImpl();
        // Registers DeviceInfoJSImpl under its own JS name, wrapping each call's data, callback
        // and activity context in a JsEntity for it.
        view.registerHandler(template.getJSName(), (data, callBack) ->
                template.jsToNative(new JsEntity(view, (JSONObject) data, callBack, view.getActivityContext())));

        // The answer must echo callbackId js_3 in its _onNativeCallback call.
        page.callNativeHandler("{\"handlerName\":\"getDeviceInfo\",\"data\":{},\"callbackId\":\"js_3\"}");

        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.JsBridge&&JsBridge._onNativeCallback(\"js_3\",{"));
        assertTrue(answer, answer.contains("\"platform\":\"Android\""));
        assertTrue(answer, answer.contains("\"isApp\":true"));
    }

    @Test
    public void nativeCallGetsThePageAnswerOnce() throws Exception {
        List<Object> answers = new ArrayList<>();
        // The first native call in a fresh view gets callbackId native_1, as the expected script
        // shows.
        view.callHandler("getShareOptions", new JSONObject(), answers::add);
        assertEquals("window.JsBridge&&JsBridge._callJsHandler(\"getShareOptions\",{},\"native_1\")", web.getLastEvaluatedJavascript());

        // Only the first answer for native_1 reaches the callback: the repeat is dropped and text
        // that is not JSON is ignored without throwing.
        page.jsCallbackHandler("{\"callbackId\":\"native_1\",\"data\":{\"imageUrl\":\"aGk=\"}}");
        page.jsCallbackHandler("{\"callbackId\":\"native_1\",\"data\":{\"imageUrl\":\"again\"}}");
        page.jsCallbackHandler("not json");

        assertEquals(1, answers.size());
        // The imageUrl value is compared as raw text; nothing decodes it.
        assertEquals("aGk=", ((JSONObject) answers.get(0)).getString("imageUrl"));
    }

    @Test
    public void onlyWebLinksLoadInsideTheView() {
        android.webkit.WebView system = view.getSystemWebView();
        // false means the view loads an https link itself; a tel: link is taken over (true) and
        // kept out of the view.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(system, new FakeRequest("https://h5.example/next")));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(system, new FakeRequest("tel:10086")));
    }

    /**
     * A minimal WebResourceRequest: a main-frame GET with a gesture, no redirect and no headers,
     * carrying only the URL the view client examines.
     */
    private static final class FakeRequest implements android.webkit.WebResourceRequest {
        private final String url;

        FakeRequest(String url) {
            this.url = url;
        }

        public android.net.Uri getUrl() {
            return android.net.Uri.parse(url);
        }

        public boolean isForMainFrame() {
            return true;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return true;
        }

        public String getMethod() {
            return "GET";
        }

        public java.util.Map<String, String> getRequestHeaders() {
            return new java.util.HashMap<>();
        }
    }
}
