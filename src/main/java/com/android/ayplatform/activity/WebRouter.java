/*
 * A screen with no UI that forwards to WebBrowserActivity and always finishes. It takes the
 * intent's WebBrowserParam, or builds one whose URL is the intent's data.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.altano.appresource.entity.WebBrowserParam;

/**
 * Hands a web page on to the browser screen (WebBrowserActivity): the intent's "webBrowserParam", or a link in its
 * data. Also holds how many applet pages may be open at once (the float windows keep one slot free).
 */
public class WebRouter extends Activity {

    /** Applet pages open at once, float windows included. */
    public static int maxAppletCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebBrowserParam param = getIntent().getParcelableExtra(WebBrowserParam.WEB_BROWSER_PARAM);
        Uri data = getIntent().getData();
        // An explicit parameter wins over the data link. With neither, nothing is started.
        if (param == null && data != null) {
            param = new WebBrowserParam();
            param.setUrl(data.toString());
        }
        if (param != null) {
            Intent intent = new Intent(this, WebBrowserActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            intent.putExtra(WebBrowserParam.WEB_BROWSER_PARAM, param);
            startActivity(intent);
        }
        // Finishes whether or not a page was opened.
        finish();
    }
}
