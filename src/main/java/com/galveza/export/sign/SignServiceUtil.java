/*
 * Opens the camera sign-in page. It uses RxResult when the context is a FragmentActivity and plain
 * ARouter navigation otherwise, and neither branch returns a result.
 */
package com.galveza.export.sign;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 签到模块二次开发Service帮助类
 */
public class SignServiceUtil {
    /**
     * 跳转到签到页面
     */
    public static void navigateToSign(Context context) {
        Postcard postcard = ARouter.getInstance().build(SignRouterTable.aYCameraSignActivityPath);
        // A null context fails this instanceof test, so navigateToSign() always takes the
        // navigation() branch.
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) context).start(postcard, null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 跳转到签到页面
     *
     * @see #navigateToSign(Context)
     */
    public static void navigateToSign() {
        navigateToSign(null);
    }
}
