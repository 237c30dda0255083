/*
 * Prepares and starts the Tencent X5 web kernel, applying fixed settings before every
 * initialisation.
 */
package com.galveza.component.webview;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class WebviewSDK {

    /**
     * 初始化腾讯x5内核
     */
    public static void init(Context context, QbSdk.PreInitCallback callback) {
        // Settings are applied first so they are already in place when the kernel starts.
        resetSdk();
        try {
            QbSdk.initX5Environment(context, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetSdk() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.disableAutoCreateX5Webview();
    }



}
