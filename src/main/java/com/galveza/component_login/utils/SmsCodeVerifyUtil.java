/*
 * Accepts a code only when it is exactly six digits; null or empty gives false.
 */
package com.galveza.component_login.utils;

import android.text.TextUtils;

public class SmsCodeVerifyUtil {

    public static boolean codeRegexLimit(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }
        return smsCode.matches("^\\d{6}$");
    }
}
