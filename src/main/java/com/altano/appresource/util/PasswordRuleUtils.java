/*
 * Turns a password policy into localized hint sentences. Rule lists arrive as comma-separated
 * codes, which parseRulesToList splits. neededRules maps the needed-character codes 1–4 to
 * resource strings and forbidRules maps the forbid codes 1–3, and both maps are looked up again on
 * each call. parsePasswordTips builds the full policy sentence, while localVerifyTips builds only
 * the character-class part from lists the caller has already parsed.
 */
package com.altano.appresource.util;

import android.text.TextUtils;

import com.altano.appresource.entity.PasswordRules;
import com.altano.base.R;
import com.altano.base.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.altano.appresource.util.AppResourceUtils.getResourceString;

public class PasswordRuleUtils {

   /**
    * The codes are "1" for digits, "2" for lowercase letters, "3" for uppercase letters and "4"
    * for special characters. StrValidateUtils.fetchRegex uses the same codes to pick its regexes.
    */
   private static Map<String, String> neededRules() {
      Map<String, String> r = new HashMap<>();
      String number = getResourceString(R.string.qy_resource_number);
      String lowercaseLetter = getResourceString(R.string.qy_resource_lowercase_letter);
      String uppercaseLetter = getResourceString(R.string.qy_resource_uppercase_letter);
      String character = getResourceString(R.string.qy_resource_character);
      r.put("1", number);
      r.put("2", lowercaseLetter);
      r.put("3", uppercaseLetter);
      r.put("4", character);

      return r;
   }

   /**
    * Forbid code "4" has no entry here; parsePasswordTips handles it from the common-password list
    * when one is present.
    */
   private static Map<String, String> forbidRules() {
      Map<String, String> r = new HashMap<>();

      String cannotContainThreeRepeatDigits = getResourceString(R.string.qy_resource_cannot_contain_three_repeat_digits);
      String cannotContainThreeConsecutiveDigits = getResourceString(R.string.qy_resource_cannot_contain_three_consecutive_digits);
      String cannotContainMyLoginId = getResourceString(R.string.qy_resource_cannot_contain_my_login_id);

      r.put("1", cannotContainThreeRepeatDigits);
      r.put("2", cannotContainThreeConsecutiveDigits);
      r.put("3", cannotContainMyLoginId);
      return r;
   }

   /**
    * The result depends on which lists are empty. Both empty gives "". Only one non-empty gives
    * its phrase plus a full stop. Both non-empty give the all-phrase, a comma, the one-of phrase
    * and a full stop.
    */
   public static String localVerifyTips(List<String> mustContainsAll, List<String> mustContainsOne) {


      String mComma = getResourceString(R.string.qy_resource_comma_symbol);
      String mPeriod = getResourceString(R.string.qy_resource_full_stop);
      String tip;
      if (CollectionUtil.isEmpty(mustContainsOne)) {
         if (CollectionUtil.isEmpty(mustContainsAll)) {
            tip = "";
         } else {
            tip = mustContainsTips(mustContainsAll) + mPeriod;
         }
      } else {
         if (CollectionUtil.isEmpty(mustContainsAll)) {
            tip = mustContainsOneTips(mustContainsOne) + mPeriod;
         } else {
            tip = mustContainsTips(mustContainsAll) + mComma + mustContainsOneTips(mustContainsOne) + mPeriod;
         }
      }
      return tip;
   }

   private static String mustContainsOneTips(List<String> mustContainsOne) {
      String colon = getResourceString(R.string.qy_resource_colon);
      String oneOf = getResourceString(R.string.qy_resource_one_of_following) + colon;
      String oneTips = oneOf + parseValidTips(mustContainsOne);
      return oneTips;
   }

   private static String mustContainsTips(List<String> mustContainsAll) {
      return getResourceString(R.string.qy_resource_must_contains) + parseValidTips(mustContainsAll);
   }

   /**
    * Joins the mapped names with the Chinese-style comma and leaves no trailing separator. For
    * ["1","3"], the result is the number name, that comma, then the uppercase name.
    */
   private static String parseValidTips(List<String> mustContainsOne) {
      StringBuilder tempTip = new StringBuilder();
      if (mustContainsOne == null) return tempTip.toString();
      if (mustContainsOne.size() == 0) return tempTip.toString();
      Map<String, String> neededRulesMap = neededRules();
      String mComma = getResourceString(R.string.qy_resource_comma_symbol_cn);
      for (int i = 0; i < mustContainsOne.size(); i++) {
         if (i == mustContainsOne.size() - 1) {
            tempTip.append(neededRulesMap.get(mustContainsOne.get(i)));
         } else {
            tempTip.append(neededRulesMap.get(mustContainsOne.get(i)));
            tempTip.append(mComma);
         }
      }
      return tempTip.toString();
   }

   /**
    * The text is built in order: a head with the minimum length, then the must-contain-all and
    * one-of clauses for rule type 1, then forbid rules, then common passwords, then a generic
    * other-rules phrase for rule type 2, and finally a full stop. Each clause after the head
    * begins with a comma unless the previous one ended in a semicolon.
    */
   public static String parsePasswordTips(PasswordRules rules) {
      if (rules == null) return "";
      int countLeast = rules.getCountLeast();
      String modifyTipsFormat = getResourceString(R.string.qy_resource_password_modify_tips);
      // The minimum count is passed as a String, so the resource's placeholder receives text such
      // as "8".
      String headString = String.format(modifyTipsFormat, countLeast + "");
      Map<String, String> neededRulesMap = neededRules();
      Map<String, String> forbidRulesMap = forbidRules();
      List<String> mustContainsAll = parseRulesToList(rules.getInvolveAll());
      List<String> mustContainsOne = parseRulesToList(rules.getInvolveLeastOne());
      List<String> hasForbidRules = parseRulesToList(rules.getExcludeArray());
      int ruleType = rules.getRuleType();
      String mComma = getResourceString(R.string.qy_resource_comma_symbol);
      String mCommaCn = getResourceString(R.string.qy_resource_comma_symbol_cn);
      String mSemicolon = getResourceString(R.string.qy_resource_semicolon);
      String mPeriod = getResourceString(R.string.qy_resource_full_stop);
      String colon = getResourceString(R.string.qy_resource_colon);
      String mConstainsAllStr = getResourceString(R.string.qy_resource_must_contains);
      // The one-of label reuses the must-contain phrase, so it reads: must-contain, then
      // one-of-following, then a colon.
      String mConstainsOneStr = mConstainsAllStr + getResourceString(R.string.qy_resource_one_of_following) + colon;
      StringBuilder passwordRuleDetails = new StringBuilder(headString);
      //下一段规则前是否需要追加逗号（上一段以分号结尾时不需要）
      boolean header = true;
      // Example with involveAll "1,2" and involveLeastOne "3,4": head, comma, must-contain digits,
      // Chinese comma, lowercase, comma, must-contain one of: uppercase, Chinese comma, special
      // characters, semicolon.
      if (ruleType == 1) {

         if (mustContainsAll.size() > 0) {
            passwordRuleDetails.append(mComma);
            passwordRuleDetails.append(mConstainsAllStr);
            for (int n = 0; n < mustContainsAll.size(); n++) {
               passwordRuleDetails.append(neededRulesMap.get(mustContainsAll.get(n)));
               if (n == mustContainsAll.size() - 1) {
               } else {
                  passwordRuleDetails.append(mCommaCn);
               }
            }

         }
         if (mustContainsOne.size() > 0) {
            passwordRuleDetails.append(mComma);
            passwordRuleDetails.append(mConstainsOneStr);
            for (int k = 0; k < mustContainsOne.size(); k++) {
               passwordRuleDetails.append(neededRulesMap.get(mustContainsOne.get(k)));
               if (k == mustContainsOne.size() - 1) {
                  passwordRuleDetails.append(mSemicolon);
               } else {
                  passwordRuleDetails.append(mCommaCn);
               }
            }
            // Clearing header records that the text now ends in a semicolon, so the next clause
            // skips its leading comma.
            header = false;
         }
      }

      if (hasForbidRules.size() > 0) {
         String usualList = rules.getUsualList();
         //是否存在常用密码 且 是否存在"不能与常用密码相同"
         boolean fhusualList = false;
         // remove(Object) takes out the first "4", so the loop below prints only the other codes;
         // the common passwords are listed in their own clause.
         if (hasForbidRules.contains("4") && usualList != null) {
            hasForbidRules.remove("4");
            fhusualList = true;
         }
         // Checked again because removing "4" may have emptied the list.
         if (hasForbidRules.size() > 0) {
            if (header) {
               passwordRuleDetails.append(mComma);
            }
            for (int k = 0; k < hasForbidRules.size(); k++) {
               passwordRuleDetails.append(forbidRulesMap.get(hasForbidRules.get(k)));
               if (k == hasForbidRules.size() - 1) {
               } else {
                  passwordRuleDetails.append(mCommaCn);
               }
            }
            header = true;
         }

         if (fhusualList) {
            if (header) {
               passwordRuleDetails.append(mComma);
            }
            // Common passwords are stored in one string separated by the literal "$H$". The dollar
            // signs are escaped because split takes a regex, so "a$H$b" gives ["a","b"].
            String[] usualPasswdList = usualList.split("\\$H\\$");
            if (usualPasswdList.length > 0) {
               passwordRuleDetails.append(getResourceString(R.string.qy_resource_cannot_be_used));
               for (int j = 0; j < usualPasswdList.length; j++) {
                  passwordRuleDetails.append(usualPasswdList[j]);
                  if (j == usualPasswdList.length - 1) {
                  } else {
                     passwordRuleDetails.append(mCommaCn);
                  }
               }
               passwordRuleDetails.append(getResourceString(R.string.qy_resource_common_password));
            }
            header = true;
         }
      }
      // For rule type 2 the character-class clauses above are skipped, since they run only for
      // type 1. Forbid rules still print before this generic phrase.
      if (ruleType == 2) {
         if (header) {
            passwordRuleDetails.append(mComma);
         }
         passwordRuleDetails.append(getResourceString(R.string.qy_resource_other_pwd_rule));
      }
      passwordRuleDetails.append(mPeriod);
      return passwordRuleDetails.toString();
   }

   /**
    * Empty or null input yields an empty array rather than [""], which split would return for "".
    */
   private static String[] parseRulesToArray(String strRules) {
      if (TextUtils.isEmpty(strRules)) return new String[]{};
      return strRules.split(",");
   }

   public static List<String> parseRulesToList(String strRules) {
      String[] strings = parseRulesToArray(strRules);
      // The array is copied into an ArrayList because Arrays.asList is fixed-size. Both the
      // removal below and parsePasswordTips's remove("4") need a mutable list.
      List<String> list = new ArrayList<>(Arrays.asList(strings));
      if (list.size() > 0) {
         // Walks backwards so that removing an index doesn't shift elements not yet checked;
         // "1,,2" ends as ["1","2"]. split already drops trailing empty strings.
         for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(list.get(i))) {
               list.remove(i);
            }
         }
      }
      return list;
   }
}
