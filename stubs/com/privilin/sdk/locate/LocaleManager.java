package com.privilin.sdk.locate;

import android.content.Context;

import java.util.Locale;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Whether the SDK's messages are given in Chinese (the device's language). */
public class LocaleManager {
    public static boolean isChinese = true;

    public static void init(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        isChinese = locale == null || "zh".equals(locale.getLanguage());
    }
}
