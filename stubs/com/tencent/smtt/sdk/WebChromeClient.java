// Stand-in for Tencent X5's WebChromeClient (com.tencent.smtt.sdk, tbssdk; see WebView): the system WebView's
// chrome client that the X5 WebView hands on to; each system callback is passed to the X5-style method of the same
// name, with the system's answers (JS dialogs, permissions, file chooser) wrapped.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;

public class WebChromeClient {

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        /**
         * Only these three are given; X5's FileChooserParams, like Android's, also has getMode,
         * getTitle and getFilenameHint.
         */
        public abstract boolean isCaptureEnabled();

        public abstract String[] getAcceptTypes();

        public abstract Intent createIntent();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onCloseWindow(WebView window) {
    }

    /** A page asks for a new window; the client hands it a web view through the message's WebViewTransport. */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        return false;
    }

    /** The file chooser of old system web views (before API 21); the system WebView here never calls it. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    android.webkit.WebChromeClient system(WebView owner) {
        WebChromeClient client = this;
        // Callbacks not overridden below, such as onJsPrompt and onConsoleMessage, keep the system
        // defaults and never reach the client, though X5's WebChromeClient has them.
        return new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(owner, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(owner, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsAlert(owner, url, message, wrap(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsConfirm(owner, url, message, wrap(result));
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public void onPermissionRequest(android.webkit.PermissionRequest request) {
                client.onPermissionRequest(new PermissionRequest() {
                    public Uri getOrigin() {
                        return request.getOrigin();
                    }

                    public String[] getResources() {
                        return request.getResources();
                    }

                    public void grant(String[] resources) {
                        request.grant(resources);
                    }

                    public void deny() {
                        request.deny();
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback,
                                             android.webkit.WebChromeClient.FileChooserParams params) {
                return client.onShowFileChooser(owner, callback::onReceiveValue, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
                    public boolean isCaptureEnabled() {
                        return params.isCaptureEnabled();
                    }

                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }

                    public Intent createIntent() {
                        return params.createIntent();
                    }
                });
            }

            @Override
            public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                client.onCloseWindow(owner);
            }

            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                // The client fills an X5 transport; its web view's system view goes back in the system's transport.
                android.webkit.WebView.WebViewTransport system = (android.webkit.WebView.WebViewTransport) resultMsg.obj;
                resultMsg.obj = owner.new WebViewTransport() {
                    @Override
                    public synchronized void setWebView(WebView webView) {
                        super.setWebView(webView);
                        system.setWebView(webView == null ? null : webView.getSystemWebView());
                        resultMsg.obj = system;
                    }
                };
                return client.onCreateWindow(owner, isDialog, isUserGesture, resultMsg);
            }
        };
    }

    private static JsResult wrap(android.webkit.JsResult result) {
        return new JsResult() {
            public void confirm() {
                result.confirm();
            }

            public void cancel() {
                result.cancel();
            }
        };
    }
}
