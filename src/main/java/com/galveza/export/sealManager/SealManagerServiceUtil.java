/*
 * Opens the seal use, bind and unbind pages through ARouter and RxResult. All three methods follow
 * the same steps. A null context returns early, the caller's Bundle is attached under the "data"
 * key, and RxResult then starts the page and passes its result to the callback.
 */
package com.galveza.export.sealManager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 印章管理模块二次开发Service帮助类
 */
public class SealManagerServiceUtil {
    /**
     * 跳转到印章盖印页面
     */
    public static void navigateSealUse(Context context, Bundle bundle, RxResultCallback resultCallback) {
        // Returning early on a null context means the callback never fires.
        if (context == null) {
            return;
        }
        // The page reads its arguments from the "data" bundle, not from top-level extras. The
        // context must be a FragmentActivity for the cast to succeed.
        Postcard postcard = ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_USE).withBundle("data", bundle);
        RxResult.in((FragmentActivity) context).start(postcard, resultCallback);
    }

    /**
     * 跳转到印章绑定页面
     */
    public static void navigateSealBind(Context context, Bundle bundle, RxResultCallback resultCallback) {
        if (context == null) {
            return;
        }
        // Same route-and-cast rules as navigateSealUse, pointed at the bind page.
        Postcard postcard = ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_BIND).withBundle("data", bundle);
        RxResult.in((FragmentActivity) context).start(postcard, resultCallback);
    }

    /**
     * 跳转到印章解绑页面
     */
    public static void navigateSealUnBind(Context context, Bundle bundle, RxResultCallback resultCallback) {
        if (context == null) {
            return;
        }
        // Same steps again, pointed at the unbind page.
        Postcard postcard = ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_UNBIND).withBundle("data", bundle);
        RxResult.in((FragmentActivity) context).start(postcard, resultCallback);
    }
}
