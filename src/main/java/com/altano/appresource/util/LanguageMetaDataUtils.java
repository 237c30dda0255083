/*
 * Supplies the language picker's display names and turns the app's current locale into a
 * hyphenated region tag. The name list is filled on first request and kept in a static field, so
 * every caller gets the same list object.
 */
package com.altano.appresource.util;

import com.hjq.language.MultiLanguages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageMetaDataUtils {

    public static final String CHINESE_STR = "简体中文";
    public static final String ENGLISH_STR = "English";
    public static final String JAPANESE_STR = "日本語";

    private static List<String> multiLanguages = new ArrayList();

    public static String getLocaleTag() {
        return getLocaleTag(MultiLanguages.getAppLanguage());
    }

    public static List<String> getMultiLanguageData() {
        if (multiLanguages == null) multiLanguages = new ArrayList<>();
        if (multiLanguages.isEmpty()) {
            multiLanguages.add(CHINESE_STR);
            multiLanguages.add(ENGLISH_STR);
            multiLanguages.add(JAPANESE_STR);
        }
        return multiLanguages;
    }

    public static String getLocaleTag(Locale appLocale) {
        // Null falls back to "zh-CN". Matching is by prefix, so en_GB also yields "en-US". Locales
        // that match no prefix return Locale.toString() unchanged, with its underscore.
        if (appLocale == null) return "zh-CN";
        String s = appLocale.toString();
        if (s.startsWith("zh")) {
            return "zh-CN";
        } else if (s.startsWith("en")) {
            return "en-US";
        } else if (s.startsWith("ja")) {
            return "ja-JP";
        }
        return s;
    }
}
