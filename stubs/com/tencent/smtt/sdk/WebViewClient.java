// Stand-in for Tencent X5's WebViewClient (com.tencent.smtt.sdk, tbssdk; see WebView): the system WebView's client
// that the X5 WebView hands on to; each system callback is passed to the X5-style method of the same name.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** A failed request; as on Android, a failure of the main page goes on to the older form. */
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    android.webkit.WebViewClient system(WebView owner) {
        WebViewClient client = this;
        // Callbacks not overridden below, such as onLoadResource and onReceivedHttpError, keep the
        // system defaults and never reach the client, though X5's WebViewClient has them.
        return new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(owner, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(owner, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(owner, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
                client.onReceivedError(owner, x5(request), new WebResourceError() {
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(owner, url, isReload);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                client.onReceivedSslError(owner, new SslErrorHandler() {
                    public void proceed() {
                        handler.proceed();
                    }

                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                    public int getPrimaryError() {
                        return error.getPrimaryError();
                    }

                    public String getUrl() {
                        return error.getUrl();
                    }
                });
            }

            // Only the request form is bridged, and the system WebView calls it from API 24 on;
            // below that it calls the string form, which is not overridden here, so the client is
            // not asked, whereas X5's WebViewClient gets both forms.
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(owner, x5(request));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                WebResourceResponse r = client.shouldInterceptRequest(owner, x5(request));
                // Only the MIME type, encoding and data reach the system response, so a status
                // code, reason phrase or headers the client set are dropped, while X5, like
                // Android's WebResourceResponse, carries them to the page.
                return r == null ? null : new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
            }
        };
    }

    private static WebResourceRequest x5(android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return request.getUrl();
            }

            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            public String getMethod() {
                return request.getMethod();
            }

            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
