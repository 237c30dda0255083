/*
 * Hosts a WebBrowserFragment built from the intent's browser parameter and optional title config.
 * Back steps through the page's history before leaving the screen. moveToBackground sends the page
 * away without destroying it when it is its own task.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.WebBrowserParam;

import app.ui.binding.QyAcWebBinding;
import app.unsupported.WebBrowserFragment;

/**
 * 浏览器: the in-app browser screen, hosting WebBrowserFragment for the page in "webBrowserParam" (and an
 * optional "titleConfig"); "support_float" (read by the fragment's menu) turns the float-window item off.
 */
@Route(path = "/anyuan_android/WebBrowserActivity")
public class WebBrowserActivity extends BaseActivity {

    public WebBrowserFragment browserFragment;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QyAcWebBinding binding = QyAcWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WebBrowserParam param = getIntent().getParcelableExtra(WebBrowserParam.WEB_BROWSER_PARAM);
        // A missing parameter becomes an empty WebBrowserParam rather than null.
        if (param == null) {
            param = new WebBrowserParam();
        }
        TitleConfig titleConfig = getIntent().getParcelableExtra("titleConfig");
        browserFragment = WebBrowserFragment.newInstance(param, titleConfig);
        getSupportFragmentManager().beginTransaction()
                .replace(binding.activityWebviewLayout.getId(), browserFragment)
                .commitNow();
        setCurrentFragment(browserFragment);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first, and leaves the screen only when there is
        // none.
        if (browserFragment != null && browserFragment.hasHistory()) {
            browserFragment.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves the page for its float window (FloatWindowMenuItem has kept it under "floatWeb", where the float
     * popup opens it again): a page in its own task goes to the back, one on the app's task closes.
     */
    public void moveToBackground() {
        // Finishes when this is not the task root. It also finishes when moving the task back
        // fails, thanks to short-circuiting.
        if (!isTaskRoot() || !moveTaskToBack(true)) {
            finish();
        }
    }
}
