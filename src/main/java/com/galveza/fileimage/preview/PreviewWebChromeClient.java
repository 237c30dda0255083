/*
 * Drives the fragment's title bar from page-loading events. The progress bar is shown and filled
 * while a page loads and hidden at 100, and the title text is updated from the page's title. Both
 * write straight into the fragment's view binding and title field.
 */
package com.galveza.fileimage.preview;

import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class PreviewWebChromeClient extends WebChromeClient {
    public final WebPreviewFragment fragment;

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Any value below 100 re-shows a hidden bar, so a reload after completion brings the bar
        // back.
        if (progress == 100) {
            fragment.views.progressBar.setVisibility(View.GONE);
        } else {
            if (fragment.views.progressBar.getVisibility() == View.GONE) {
                fragment.views.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.views.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // 显示标题
        if (!fragment.showTitleBar) {
            return;
        }

        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            title = title == null ? "" : title;
            if (!webView.getUrl().equalsIgnoreCase(title) && !webView.getUrl().contains(title)) {
                fragment.title = title;
                fragment.views.statusText.setText(fragment.title);
            }
        }
    }

    public PreviewWebChromeClient(WebPreviewFragment fragment) {
        this.fragment = fragment;
    }
}
