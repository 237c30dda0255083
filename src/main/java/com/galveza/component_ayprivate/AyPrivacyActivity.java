/*
 * Shows one agreement page in a web view: the intent's title heads the screen and its type picks
 * which page the server returns.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.galveza.export.ayprivate.AyPrivateRouterTable;
import com.tencent.smtt.sdk.WebView;

/**
 * 用户协议、隐私政策、版本说明 (AyPrivateServiceUtil.navigatePrivacyPage): the platform's page of the
 * agreement "type" (useragreement, privacy, versionDetail) under the caller's "title".
 */
@Route(path = AyPrivateRouterTable.PATH_PAGE_PRIVACY)
public class AyPrivacyActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_ayprivate_privacy, getIntent().getStringExtra("title"));
        webView = findViewById(R.id.qy_ayprivate_privacy_web);
        webView.loadUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/agreement?type=" + getIntent().getStringExtra("type"));
    }
}
