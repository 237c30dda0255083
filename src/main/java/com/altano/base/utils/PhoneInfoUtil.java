/*
 * Returns three android.os.Build values as they are: manufacturer, model and OS release;
 * getPhoneVersion gives the same value as SystemUtil.getSystemVersion.
 */
package com.altano.base.utils;

import android.os.Build;

/**
 * The device facts sent in request headers.
 */
public class PhoneInfoUtil {

    public static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }
}
