/*
 * Validates string field values against a configured rule and builds the matching error messages.
 * chechStringValue hands the value and the rule's pattern to a Validator check chosen by the rule
 * name. getStringErrorMsg switches on the same rule names to pick a localized message with the
 * field name filled in.
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.Validator;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.field.validate.StringValidate;

public class FieldCheckUtil {


    /**
     * No validator, or an empty rule, counts as valid, as does any rule name not listed in the
     * switch.
     */
    public static boolean chechStringValue(String value, StringValidate stringValidate) {
        if (stringValidate == null || TextUtils.isEmpty(stringValidate.getRule())) {
            return true;
        } else {
            String regExp = stringValidate.getRegExp();
            // Drops the first and last character of the stored pattern, e.g. "/^\d+$/" becomes
            // "^\d+$". getRegExp must return at least two characters, or substring throws.
            String reg = regExp.substring(1, regExp.length() - 1);
            switch (stringValidate.getRule()) {
                case "tel":
                    // A tel value passes if either the mobile check or the landline check accepts
                    // it.
                    return Validator.isMobile(value, reg) || Validator.isTel(value, reg);
                case "idNumber":// 身份证
                    return Validator.isIDCard(value, reg);
                case "cods":// 组织机构代码
                    return Validator.isEntCode(value, reg);
                case "postcode":// 邮政编码
                    return Validator.isPostcode(value, reg);
                case "email":// 邮件
                    return Validator.isEmail(value, reg);
                default:
                    return true;
            }
        }
    }

    public static String getEmptyErrorMsg(String name) {
        String format = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.emptyErrorFormat), name);
        return format;
    }

    /**
     * The generic format message is the fallback for no rule, for unknown rules and for cods. The
     * other four rules each get their own resource string with the name filled in.
     */
    public static String getStringErrorMsg(String name, StringValidate stringValidate) {
        String format = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.formatErrorFormat), name);
        if (stringValidate == null || TextUtils.isEmpty(stringValidate.getRule())) {
            return format;
        } else {
            switch (stringValidate.getRule()) {
                case "tel":
                    return String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.telErrorFormat), name);
                case "idNumber":// 身份证
                    return String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.idNumberErrorFormat), name);
                case "cods":// 组织机构代码
                    return String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.formatErrorFormat), name);
                case "postcode":// 邮政编码
                    return String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.postcodeErrorFormat), name);
                case "email":// 邮件
                    return String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.emailErrorFormat), name);
                default:
                    return format;
            }
        }
    }
}
