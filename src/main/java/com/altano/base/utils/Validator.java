/*
 * All six public checks pass straight through to matches, so they differ only in name and accept
 * whatever format the caller's regex describes.
 */
package com.altano.base.utils;

import java.util.regex.Pattern;

/**
 * Checks a whole value against the rule its caller gives; null never matches.
 */
public class Validator {

    private static boolean matches(String value, String regex) {
        // Pattern.matches compiles the regex on every call and must match the entire value:
        // "12345" against \d{4} is false. A malformed regex throws PatternSyntaxException.
        return value != null && regex != null && Pattern.matches(regex, value);
    }

    public static boolean isEmail(String value, String regex) {
        return matches(value, regex);
    }

    public static boolean isMobile(String value, String regex) {
        return matches(value, regex);
    }

    public static boolean isTel(String value, String regex) {
        return matches(value, regex);
    }

    public static boolean isIDCard(String value, String regex) {
        return matches(value, regex);
    }

    public static boolean isPostcode(String value, String regex) {
        return matches(value, regex);
    }

    public static boolean isEntCode(String value, String regex) {
        return matches(value, regex);
    }
}
