/*
 * Registers native handlers on an AYWebView so page JavaScript can call into the app. A
 * JSLibConfig collects the web view, a list of JSTemplate classes and a settings flag. create()
 * runs its build step, which can apply default web settings, then instantiates each template by
 * reflection and registers one handler per distinct JS name. Each incoming bridge call goes
 * through dispatchToTemplate, which wraps the payload as a JSONObject and packs it with the web
 * view, callback and activity context into a JsEntity for the template.
 */
package com.galveza.component.lego;

import android.annotation.SuppressLint;

import com.galveza.component.lego.core.JSTemplate;
import com.galveza.component.lego.core.JsEntity;
import com.galveza.component.lego.jsImpl.BindSealJSImpl;
import com.galveza.component.lego.jsImpl.BiometricJSImpl;
import com.galveza.component.lego.jsImpl.CallPhoneJSImpl;
import com.galveza.component.lego.jsImpl.CameraRecordingImpl;
import com.galveza.component.lego.jsImpl.ChooseFileJSImpl;
import com.galveza.component.lego.jsImpl.CloseActionJSImpl;
import com.galveza.component.lego.jsImpl.ContainQiChatJSImpl;
import com.galveza.component.lego.jsImpl.CurrentSearchTypeJSImpl;
import com.galveza.component.lego.jsImpl.DataAccessJsImpl;
import com.galveza.component.lego.jsImpl.DataHistoryJSImpl;
import com.galveza.component.lego.jsImpl.DatasourceJSImpl;
import com.galveza.component.lego.jsImpl.DeviceInfoJSImpl;
import com.galveza.component.lego.jsImpl.DiscussJSImpl;
import com.galveza.component.lego.jsImpl.DownLoadJsImpl;
import com.galveza.component.lego.jsImpl.FlowNodebatchJSImpl;
import com.galveza.component.lego.jsImpl.InvalidTokenJSImpl;
import com.galveza.component.lego.jsImpl.JumpToAppListJSImpl;
import com.galveza.component.lego.jsImpl.LocationJSImpl;
import com.galveza.component.lego.jsImpl.LocationOrientationJSImpl;
import com.galveza.component.lego.jsImpl.MagnifyingJSImpl;
import com.galveza.component.lego.jsImpl.MapShowJSImpl;
import com.galveza.component.lego.jsImpl.NFCJSImpl;
import com.galveza.component.lego.jsImpl.NextNodeUserJSImpl;
import com.galveza.component.lego.jsImpl.OpenChartDetailJSImpl;
import com.galveza.component.lego.jsImpl.OpenColleagueDetailJSImpl;
import com.galveza.component.lego.jsImpl.OpenFormDetailJSImpl;
import com.galveza.component.lego.jsImpl.OpenFormViewJSImpl;
import com.galveza.component.lego.jsImpl.OrgJSImpl;
import com.galveza.component.lego.jsImpl.PageTitleJSImpl;
import com.galveza.component.lego.jsImpl.PreviewFileJSImpl;
import com.galveza.component.lego.jsImpl.PreviewVideoJSImpl;
import com.galveza.component.lego.jsImpl.PrintJSImpl;
import com.galveza.component.lego.jsImpl.RefreshTokenJSImpl;
import com.galveza.component.lego.jsImpl.RichTextJSImpl;
import com.galveza.component.lego.jsImpl.SafetyBluetoothJSImpl;
import com.galveza.component.lego.jsImpl.SaveImageForBase64JSImpl;
import com.galveza.component.lego.jsImpl.ScanCodeJSImpl;
import com.galveza.component.lego.jsImpl.ScanForSlaveJSImpl;
import com.galveza.component.lego.jsImpl.ScanQRCodeJSImpl;
import com.galveza.component.lego.jsImpl.ShareDataJSImpl;
import com.galveza.component.lego.jsImpl.ShareDetailJSImpl;
import com.galveza.component.lego.jsImpl.ShareFileJSImpl;
import com.galveza.component.lego.jsImpl.ShareOptionsJSImpl;
import com.galveza.component.lego.jsImpl.ShowTileCloseJSImpl;
import com.galveza.component.lego.jsImpl.ShowTitleBarJSImpl;
import com.galveza.component.lego.jsImpl.StartConversationJSImpl;
import com.galveza.component.lego.jsImpl.TextJSImpl;
import com.galveza.component.lego.jsImpl.TheSearchJSImpl;
import com.galveza.component.lego.jsImpl.TransFileJSImpl;
import com.galveza.component.lego.jsImpl.UnBindSealJSImpl;
import com.galveza.component.lego.jsImpl.UseSealJSImpl;
import com.galveza.component.lego.jsImpl.VoiceRecorderJSImpl;
import com.galveza.component.lego.jsImpl.WebViewJSImpl;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.ay.AYWebView;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 向 WebView 注册 JS 接口
 */
public class JSLib {

    /**
     * Private constructor; the class exposes only static entry points.
     */
    private JSLib() {
    }

    /**
     * A null config is ignored; build() is private, so this is the only way to apply a
     * JSLibConfig.
     */
    public static void create(JSLibConfig jsLibConfig) {
        if (jsLibConfig != null) {
            jsLibConfig.build();
        }
    }

    /**
     * Returns a new mutable list on each call, so callers can add or drop entries before passing
     * it to setJSTemplates. Order matters: when two templates report the same JS name, build()
     * keeps the earlier one.
     */
    public static List<Class<? extends JSTemplate>> getDefaultJSTemplates() {
        List<Class<? extends JSTemplate>> templates = new ArrayList<>();
        templates.add(BiometricJSImpl.class);
        templates.add(CallPhoneJSImpl.class);
        templates.add(CameraRecordingImpl.class);
        templates.add(ChooseFileJSImpl.class);
        templates.add(CloseActionJSImpl.class);
        templates.add(ContainQiChatJSImpl.class);
        templates.add(CurrentSearchTypeJSImpl.class);
        templates.add(DataAccessJsImpl.class);
        templates.add(DataHistoryJSImpl.class);
        templates.add(DatasourceJSImpl.class);
        templates.add(DiscussJSImpl.class);
        templates.add(DownLoadJsImpl.class);
        templates.add(JumpToAppListJSImpl.class);
        templates.add(LocationJSImpl.class);
        templates.add(LocationOrientationJSImpl.class);
        templates.add(MagnifyingJSImpl.class);
        templates.add(MapShowJSImpl.class);
        templates.add(NextNodeUserJSImpl.class);
        templates.add(NFCJSImpl.class);
        templates.add(OpenChartDetailJSImpl.class);
        templates.add(OpenColleagueDetailJSImpl.class);
        templates.add(OpenFormDetailJSImpl.class);
        templates.add(OpenFormViewJSImpl.class);
        templates.add(OrgJSImpl.class);
        templates.add(PreviewFileJSImpl.class);
        templates.add(PrintJSImpl.class);
        templates.add(RefreshTokenJSImpl.class);
        templates.add(RichTextJSImpl.class);
        templates.add(SafetyBluetoothJSImpl.class);
        templates.add(ScanCodeJSImpl.class);
        templates.add(ScanQRCodeJSImpl.class);
        templates.add(ShareDataJSImpl.class);
        templates.add(ShareFileJSImpl.class);
        templates.add(ShareOptionsJSImpl.class);
        templates.add(ShowTileCloseJSImpl.class);
        templates.add(ShowTitleBarJSImpl.class);
        templates.add(StartConversationJSImpl.class);
        templates.add(TextJSImpl.class);
        templates.add(TheSearchJSImpl.class);
        templates.add(TransFileJSImpl.class);
        templates.add(VoiceRecorderJSImpl.class);
        templates.add(WebViewJSImpl.class);
        templates.add(DeviceInfoJSImpl.class);
        templates.add(PageTitleJSImpl.class);
        templates.add(PreviewVideoJSImpl.class);
        templates.add(InvalidTokenJSImpl.class);
        templates.add(ShareDetailJSImpl.class);
        templates.add(ScanForSlaveJSImpl.class);
        templates.add(FlowNodebatchJSImpl.class);
        templates.add(BindSealJSImpl.class); // 绑定印章
        templates.add(UnBindSealJSImpl.class); // 解绑印章
        templates.add(UseSealJSImpl.class); // 盖章
        templates.add(SaveImageForBase64JSImpl.class);
        return templates;
    }

    /**
     * Builder whose setters return this for chaining; nothing touches the web view until
     * JSLib.create calls build().
     */
    public static class JSLibConfig {
        private AYWebView ayWebView;
        /**
         * Starts empty, so a config without setJSTemplates registers no handlers.
         */
        private List<Class<? extends JSTemplate>> templateList = new ArrayList<>();
        /**
         * true:使用默认webSettings
         */
        private boolean enableDefaultWebSettings;

        /**
         * Defaults to false, which leaves the web view's current settings untouched.
         */
        public JSLibConfig enableDefaultWebSettings(boolean enableDefaultWebSettings) {
            this.enableDefaultWebSettings = enableDefaultWebSettings;
            return this;
        }

        /**
         * Stores the list reference as given; passing null makes build() return without doing
         * anything.
         */
        public JSLibConfig setJSTemplates(List<Class<? extends JSTemplate>> templateList) {
            this.templateList = templateList;
            return this;
        }

        /**
         * Required: without a web view, build() returns immediately.
         */
        public JSLibConfig setWebView(AYWebView ayWebView) {
            this.ayWebView = ayWebView;
            return this;
        }

        private void build() {
            // Both a web view and a template list are needed; if either is missing, neither
            // settings nor handlers are applied.
            if (ayWebView == null || templateList == null) {
                return;
            }
            // Settings are applied before any handler is registered.
            if (enableDefaultWebSettings) {
                configWebSettings();
            }
            // Names already registered in this build, used to skip duplicates so the first
            // template claiming a name wins.
            List<String> tagList = new ArrayList<>();
            for (Class<? extends JSTemplate> templateClass : templateList) {
                try {
                    // Each template class needs an accessible no-argument constructor; a failure
                    // here or in getJSName is caught below and skips only that template.
                    JSTemplate jsTemplate = (JSTemplate) Class.forName(templateClass.getName()).newInstance();
                    String jsName = jsTemplate.getJSName();
                    if (tagList.contains(jsName)) {
                        continue;
                    }
                    tagList.add(jsName);
                    // The lambda captures this single template instance, so every call from the
                    // page for this name reaches the same object.
                    ayWebView.registerHandler(jsName, (data, callBack) -> dispatchToTemplate(jsTemplate, data, callBack));
                } catch (Exception e) {
                    // Errors are only printed; the loop continues with the next template.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs once per bridge call and builds a fresh JsEntity each time, so no per-call state is
         * shared between calls.
         */
        private void dispatchToTemplate(JSTemplate template, Object data, JsBridgeNativeCallBack callBack) {
            // JSONObject.wrap returns a JSONObject unchanged and converts a Map into one; other
            // payloads, such as a String or a collection, come back as other types.
            Object object = JSONObject.wrap(data);
            // Anything that is not a JSONObject after wrapping becomes an empty object, so a
            // payload that arrives as a JSON string rather than an object reaches the template as
            // {} and its contents are not parsed.
            JSONObject json = object instanceof JSONObject ? (JSONObject) object : new JSONObject();

            // The context comes from ayWebView.getActivityContext() at call time, not at
            // registration time.
            JsEntity jsEntity = new JsEntity();
            jsEntity
                    .setWebView(ayWebView)
                    .setData(json)
                    .setCallBack(callBack)
                    .setContext(ayWebView.getActivityContext());
            template.jsToNative(jsEntity);
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void configWebSettings() {
            if (ayWebView == null) {
                return;
            }
            // 删除系统接口
            ayWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            WebSettings webSettings = ayWebView.getSettings();
            // JavaScript must be on for the registered bridge handlers to be reachable from the
            // page.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // LOAD_DEFAULT uses cached resources according to normal HTTP cache rules.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 数据库缓存
            webSettings.setDatabaseEnabled(true);
            // Lets the page load file: URLs from the device.
            webSettings.setAllowFileAccess(true);
            // 缩放
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            // 双击缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            // Zoom gestures stay enabled while the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
            // 不保存密码和表单
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            // 支持双击缩放
            webSettings.setUseWideViewPort(true);
            // 支持通过JS打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 支持自动加载图片
            webSettings.setBlockNetworkImage(false);
            // Compatibility mode lets an https page load some http subresources, such as images,
            // while blocking others.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // DOM storage enables the page's localStorage and sessionStorage.
            webSettings.setDomStorageEnabled(true);
        }
    }
}
