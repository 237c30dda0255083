/*
 * Adds a DoraemonKit tool entry that opens the X5 debug page in the app's in-app browser through
 * ARouter.
 */
package com.android.ayplatform.doraemonkit;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.ayplatform.wulian.R;
import com.altano.appresource.entity.WebBrowserParam;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import com.alibaba.android.arouter.launcher.ARouter;

public class TencentX5DebugKit extends AbstractKit {
    /**
     * The page the browser screen loads when the entry is clicked.
     */
    private static final String X5_DEBUG_URL = "http://debugx5.qq.com";

    @Override
    public int getIcon() {
        return R.mipmap.icon_app;
    }

    @Override
    public int getName() {
        return R.string.tencent_x5_debug_name;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        WebBrowserParam webBrowserParam = new WebBrowserParam();
        webBrowserParam.setUrl(X5_DEBUG_URL);
        webBrowserParam.setUrlTitle("Tencent X5 Debug");
        // Unlike the other kits, this one never reads the context, so a null context changes
        // nothing. The route path and the extra key here must be the ones the browser screen
        // registers and reads.
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable("webBrowserParam", webBrowserParam)
                .navigation();
    }

}
