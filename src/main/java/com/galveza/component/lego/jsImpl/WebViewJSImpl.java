/*
 * Opens the in-app browser activity for the url in the JS call and passes along whether the page
 * is a new-designer page. New-designer pages are also flagged as business H5. Navigation happens
 * in the finally block: a missing isNewDesigner key still opens the url with the flag false, while
 * a missing url opens nothing.
 */
package com.galveza.component.lego.jsImpl;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.appresource.entity.WebBrowserParam;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.wkjack.rxresultx.RxResult;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;

/**
 * 移动端注册的方法
 * 打开内嵌网页
 */
public class WebViewJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "openWebview";
    }

    @Override
    public void jsToNative() {

        String url = "";
        // 读取失败时按非新设计器打开
        boolean isNewDesigner = false;

        try {
            url = data.getString("url");
            isNewDesigner = data.getBoolean("isNewDesigner");

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (!TextUtils.isEmpty(url)) {
                WebBrowserParam webBrowserParam = new WebBrowserParam();
                webBrowserParam.setUrl(url); //跳转的URL
                webBrowserParam.setNewDesigner(isNewDesigner); //设计器的设计类型
                // Business H5 is set only for new-designer pages; otherwise WebBrowserParam keeps
                // its own default.
                if (isNewDesigner) {
                    webBrowserParam.setBusinessH5(true);
                }
                Postcard postcard = ARouter.getInstance()
                        .build("/anyuan_android/WebBrowserActivity")
                        .withParcelable("webBrowserParam", webBrowserParam);
                // With a FragmentActivity, the page starts through RxResult with no result
                // handler. Any other context falls back to plain ARouter navigation.
                if (context instanceof FragmentActivity) {
                    RxResult.in(((FragmentActivity) context)).start(postcard, null);
                } else {
                    postcard.navigation();
                }
            }
        }
    }

}
