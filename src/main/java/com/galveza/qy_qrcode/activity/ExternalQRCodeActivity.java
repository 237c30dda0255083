/*
 * Shows a scanned text and, 100 ms after display, replaces any URLSpans in it with CommonURLSpan.
 * A click goes first through the app center's chat link check; when that returns false, the URL
 * opens in the web browser route. The screen finishes after a click when the caller passed
 * needClose true.
 */
package com.galveza.qy_qrcode.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.qy_qrcode.R;
import com.wkjack.rxresultx.RxResult;

/**
 * 二维码扫描结果展示界面
 *
 */
@Route(path = "/qrcode/ExternalQRCodeActivity")
public class ExternalQRCodeActivity extends BaseActivity {
    private TextView scanResultTextView;
    private String scanResult;
    private boolean isNeedClose = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_qrcode, AppResourceUtils.getResourceString(R.string.qy_qrcode_scan_result));

        scanResult = getIntent().getStringExtra("scan_result");
        // Defaults to false, so the screen stays open after a link click unless the caller asks
        // otherwise.
        isNeedClose = getIntent().getBooleanExtra("needClose", false);

        scanResultTextView = (TextView) findViewById(R.id.external_qrcode_scan_result_tv);
        scanResultTextView.setText(scanResult);
        // Links are rewritten only if the text the view holds after the delay is Spannable; plain
        // text is left as set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CharSequence text = scanResultTextView.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    // The copy is stripped of all spans, non-link ones included, and each URLSpan
                    // is re-added over the same range, e.g. characters 4 to 20.
                    // EXCLUSIVE_INCLUSIVE lets the span grow when text is inserted at its end.
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();//should clear old spans
                    for (URLSpan url : urls) {
                        CommonURLSpan myURLSpan = new CommonURLSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    scanResultTextView.setText(style);
                }
            }
        }, 100);


    }

    /**
     * Inner, non-static class, so it can use the activity as context and read isNeedClose.
     */
    public class CommonURLSpan extends ClickableSpan {
        private String url;

        public CommonURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // When chatLinkCheck returns false, the URL is wrapped in WebBrowserParam and started
            // through ARouter with no result callback.
            if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(ExternalQRCodeActivity.this, url)) {
                WebBrowserParam param = new WebBrowserParam();
                param.setUrl(url);
                Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", param);
                RxResult.in(ExternalQRCodeActivity.this).start(postcard, null);
            }
            // Finishing happens on either path, after the link has been handed off.
            if (isNeedClose) {
                finish();
            }
        }
    }
}
