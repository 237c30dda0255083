/*
 * Checks a password string against character-class rule codes shared with PasswordRuleUtils: "1"
 * is a digit, "2" a lowercase letter, "3" an uppercase letter and "4" a special character. isValid
 * requires a non-empty string and requires every code in the all-list to match. When the one-of
 * list is non-empty, at least one of its codes must also match.
 */
package com.altano.appresource.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrValidateUtils {

    //正则
    private static final String CONTAIN_DIGIT_REGEX = ".*[0-9].*";//包含数字
    private static final String CONTAIN_LOWERCASE_LETTER_REGEX = ".*[a-z].*";//包含小写字母
    private static final String CONTAIN_UPPERCASE_LETTER_REGEX = ".*[A-Z].*";//包含大写字母
    /**
     * A single bracket class, so find() succeeds when any one listed character appears anywhere in
     * the string.
     */
    private static final String CHARACTER_REGEX = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\[\\]_ \\n]";


    public static boolean isValid(String str, List<String> mustContainsAll, List<String> mustContainsOne) {

        //判空
        if (TextUtils.isEmpty(str)) return false;
        return mustContainsAllValid(mustContainsAll, str) && mustContainsOneValid(mustContainsOne, str);
    }

    private static boolean match(String ruleType, String str) {
        String regex = fetchRegex(ruleType);
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(str);
        // find() searches for a match anywhere, so "abc1" satisfies code "1". A new Pattern is
        // compiled on each call.
        return m.find();
    }

    private static String fetchRegex(String ruleType) {
        String regex = "";
        switch (ruleType) {
            case "1":
                regex = CONTAIN_DIGIT_REGEX;
                break;
            case "2":
                regex = CONTAIN_LOWERCASE_LETTER_REGEX;
                break;
            case "3":
                regex = CONTAIN_UPPERCASE_LETTER_REGEX;
                break;
            case "4":
                regex = CHARACTER_REGEX;
                break;
        }
        return regex;
    }


    private static boolean mustContainsAllValid(List<String> mustContainsAll, String str) {
        for (String type : mustContainsAll) {
            boolean valid = match(type, str);
            if (!valid) return false;
        }
        return true;
    }

    /**
     * A null or empty one-of list imposes no requirement; otherwise the first matching code
     * returns true.
     */
    private static boolean mustContainsOneValid(List<String> mustContainsOne, String str) {
        if (mustContainsOne == null) return true;
        if (mustContainsOne.size() == 0) return true;
        for (String type : mustContainsOne) {
            boolean valid = match(type, str);
            if (valid) return true;
        }
        return false;
    }
}
