/*
 * Loads the fragment's URL into its web view when the delay timer finishes, on failure as well as
 * success, so the page loads either way. The null check covers a fragment whose onDestroy has
 * already nulled webView.
 */
package com.galveza.fileimage.preview;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class ReloadUrlCallback extends AyResponseCallback<Long> {
    public final WebPreviewFragment fragment;

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        if (fragment.webView != null) {
            fragment.webView.loadUrl(fragment.url);
        }
    }

    @Override
    public void onSuccess(Long aLong) {
        super.onSuccess(aLong);
        if (fragment.webView != null) {
            fragment.webView.loadUrl(fragment.url);
        }
    }

    public ReloadUrlCallback(WebPreviewFragment fragment) {
        this.fragment = fragment;
    }
}
