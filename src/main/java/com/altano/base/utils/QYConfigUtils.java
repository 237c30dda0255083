/*
 * Reads string settings from Cache by prefixed key and turns component entries into on/off flags.
 * Each accessor adds a namespace prefix ("component_", "message_" or "image_") and goes through
 * getValue, so a missing entry yields an empty string, never null. The need* and has* methods read
 * one component value and report true only when it parses as boolean true.
 */
package com.altano.base.utils;

import android.text.TextUtils;

import com.altano.base.cache.Cache;

public class QYConfigUtils {
  public static String getComponent(String key) {
    return getValue("component_" + key);
  }

  public static String getValue(String key) {
    // The cast means a non-String value stored under the key throws ClassCastException here.
    String value = (String) Cache.get(key);
    if (value != null) {
      return value;
    }
    return "";
  }

  public static String getMessage(String key) {
    return getValue("message_" + key);
  }

  public static String getImage(String key) {
    return getValue("image_" + key);
  }

  /**
   * 是否需要用户协议
   */
  public static Boolean needUserAgreement() {
    // Boolean.parseBoolean accepts only "true" in any letter case, so "1", "yes" or an empty value
    // all give false; every flag below follows the same rule.
    return !TextUtils.isEmpty(getComponent("user-agreement")) && Boolean.parseBoolean(getComponent("user-agreement"));
  }

  public static Boolean needSafetyAction() {
    return !TextUtils.isEmpty(getComponent("safety-action")) && Boolean.parseBoolean(getComponent("safety-action"));

  }

  public static Boolean needRegister() {
    return !TextUtils.isEmpty(getComponent("register")) && Boolean.parseBoolean(getComponent("register"));

  }

  public static Boolean needOtherWayLogin() {
    return !TextUtils.isEmpty(getComponent("other-way-login")) && Boolean.parseBoolean(getComponent("other-way-login"));

  }

  public static Boolean needForgetPassword() {
    return !TextUtils.isEmpty(getComponent("forget-password")) && Boolean.parseBoolean(getComponent("forget-password"));

  }

  public static Boolean needCommonSettings() {
    return !TextUtils.isEmpty(getComponent("common-settings"))
        && Boolean.parseBoolean(getComponent("common-settings"));

  }

  public static Boolean needAppInfo() {
    return !TextUtils.isEmpty(getComponent("app-info")) && Boolean.parseBoolean(getComponent("app-info"));

  }

  public static Boolean needBanner() {
    return !TextUtils.isEmpty(getComponent("banner")) && Boolean.parseBoolean(getComponent("banner"));

  }

  public static Boolean needLatestPost() {
    return !TextUtils.isEmpty(getComponent("latest-post")) && Boolean.parseBoolean(getComponent("latest-post"));

  }

  public static Boolean hasChat() {
    return !TextUtils.isEmpty(getComponent("chat")) && Boolean.parseBoolean(getComponent("chat"));

  }

}
