/*
 * Holds route strings for module navigation. The activity and fragment paths append a name to the
 * shared /anyuan_android prefix, while globalMenuService writes that prefix out literally.
 */
package com.altano.appresource.config;

/**
 * 定义一些模块化跳转路径
 */

public class ArouterPath {
    public static final String anyuan_androidTag = "/anyuan_android";
    public static final String globalMenuService = "/anyuan_android/GlobalMenuService";
    public static final String appForcedUpgradeActivityPath = anyuan_androidTag + "/AppForcedUpgradeActivity";
    public static final String webBrowserActivityPath = anyuan_androidTag + "/WebBrowserActivity";
    public static final String webBrowserFragmentPath = anyuan_androidTag + "/WebBrowserFragment";
}
