/*
 * Evaluates the rules configured on a form metadata item to decide whether a field is required,
 * visible or editable; each rule is a list of conditions that compare another field's current
 * value with a configured operand. The public isRequired and isDisplayable, and isChange through
 * the private isChangeable, look up each condition's field in FlowCache under the key
 * fieldId_tableId and pass it to checkValue, which scores it 1 or 0. checkValue routes by
 * condition type to numeric, time, string or list matchers. These resolve the operand through
 * getRealValue or getTimeConditionValue, from a literal, a JSON display value, another cached
 * field or the clock. The scores are then combined as AND or OR, while the other public helpers
 * only test flag strings on the metadata or read a tips entry from a JSON string.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.ConditionsEntity;
import com.galveza.flowbase.model.field.metadata.DisplayableRuleEntity;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.field.metadata.RequiredRuleEntity;
import com.galveza.flowbase.model.field.metadata.ValueEntity;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 关于表单正文中设置的规则处理逻辑 判断某元数据是否可见、必填、可修改
 */
public class MetaDataDecodeUtil {

    /**
     * Scores one condition as 1 (matches) or 0 (does not). Null or empty values, a null field, or
     * a field with no value or schema all score 0, and so does an unrecognised type. The first
     * value entry is the operand for every type; only range also reads the second. For example,
     * greater on a datetime field goes to matchTimeCondition, while greater on any other field
     * type is compared numerically.
     */
    private static int checkValue(String type, Field field, List<ValueEntity> values) {
        if (values == null || values.size() == 0 || field == null
                || field.getValue() == null || field.getSchema() == null) {
            return 0;
        }
        // Display form of the field: multiple, attach and datasource fields are converted by
        // getShowValue, so string conditions on them see that converted text rather than the raw
        // stored value.
        String queryValue = getFieldValue(field);
        String fieldType = field.getSchema().getType();
        ValueEntity v0 = values.get(0);
        switch (type) {
            case "greater": // >
            case "less": // <
            case "lequal": // <=
            case "gequal": // >=
            case "notgreater": // !(>) ==  <=
            case "notless":// !(<) ==  >=
                return ("datetime".equals(fieldType))
                        ? (matchTimeCondition(field.getSchema(), queryValue, type, v0, null)) ? 1 : 0
                        : (matchNumCondition(queryValue, type, v0, null)) ? 1 : 0;
            case "contain": // 包含
            case "notcontain": // 不包含
                // username compares with the cached user's real name and current_user with the
                // user's id; both read the user object stored under CacheKey_USER.
                if ("username".equals(v0.getValueType())) {// 判断字段中是否包含当前用户真实姓名
                    return matchUserNameCondition(queryValue, type) ? 1 : 0;
                } else if ("current_user".equals(v0.getValueType())) { // 判断字段中是否包含当前用户账号ID
                    User user = (User) Cache.get("CacheKey_USER");
                    return matchNormalCondition(queryValue, type, user.getUserId()) ? 1 : 0;
                } else { // 字段中是否包含指定值
                    // Any other operand type goes through the Field overload, which compares
                    // multi-valued fields as item lists instead of plain text.
                    return matchNormalCondition(field, type, v0) ? 1 : 0;
                }
            case "equal":// 等于
            case "notequal":// 不等于
            case "unequal":// 不等于
                // Datetime equality parses the field value and formats the operand time back into
                // the field's own format before comparing, so equal times written differently can
                // still match.
                if ("datetime".equals(fieldType)) {
                    return (matchTimeCondition(field.getSchema(), queryValue, type, v0, null)) ? 1 : 0;
                }
                if ("username".equals(v0.getValueType())) {// 判断字段是否等于当前用户真实姓名
                    return matchUserNameCondition(queryValue, type) ? 1 : 0;
                } else {
                    // Non-datetime equality is an exact, case-sensitive string comparison of
                    // display value and resolved operand.
                    return matchNormalCondition(queryValue, type, getRealValue(v0)) ? 1 : 0;
                }
            case "like":// 包含
            case "unlike":// 不包含
                // Unlike contain/notcontain, like/unlike always compare plain strings, even on
                // multiple or datasource fields.
                return matchNormalCondition(queryValue, type, getRealValue(v0)) ? 1 : 0;
            case "range": // 范围
                // A range condition with fewer than two value entries does not match. The order of
                // the two bounds does not matter because they are sorted later.
                ValueEntity v1 = values.size() > 1 ? values.get(1) : null;
                return ("datetime".equals(fieldType)) ?
                        (matchTimeCondition(field.getSchema(), queryValue, type, v0, v1)) ? 1 : 0 :
                        (matchNumCondition(queryValue, type, v0, v1)) ? 1 : 0;
        }
        // Reached only by a type not listed above, which therefore never matches.
        return 0;
    }


    /**
     * String matcher shared by text conditions. equal is exact and case-sensitive. contain/like
     * need a non-empty operand, so an empty operand never matches. notcontain/unlike with an empty
     * operand give false, because every string contains the empty string. Any other type yields
     * false, and originValue must not be null.
     */
    private static boolean matchNormalCondition(String originValue, String type, String realValue) {
        boolean result = false;
        switch (type) {
            case "equal":
                result = originValue.equals(realValue);
                break;
            case "contain":
            case "like":
                if (!TextUtils.isEmpty(realValue)
                        && originValue.contains(realValue)) {
                    result = true;
                }
                break;
            case "notequal":
            case "unequal":
                result = !originValue.equals(realValue);
                break;
            case "notcontain":
            case "unlike":
                result = !originValue.contains(realValue);
                break;
        }
        return result;
    }

    /**
     * Resolves a condition's operand to a string. customer entries hold either plain text or a
     * JSON object: if the JSON parses and has displayValue, that is used; otherwise the raw text
     * is returned, and a parse failure is only logged. currentTable entries point at another field
     * of the form and yield its display value, or an empty string when that field is not cached.
     * Any other type returns the raw value.
     */
    private static String getRealValue(ValueEntity valueEntity) {
        String valueType = valueEntity.getValueType();
        if ("customer".equals(valueType)) {
            String result = valueEntity.getValue();
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    if (jsonObject.containsKey("displayValue")) {
                        result = jsonObject.getString("displayValue");
                    }
                }
            }
            return result;
        } else if ("currentTable".equals(valueType)) {
            // parseCurrentTable gives the table id first and the field id second; the cache key
            // puts them in the opposite order, fieldId_tableId, the same shape the public rule
            // checks use.
            String[] ids = ConditionUtil.parseCurrentTable(valueEntity);
            String tableId = ids[0];
            String fid = ids[1];
            Field field = FlowCache.getInstance().getField(fid + "_" + tableId);
            if (field == null) {
                return "";
            } else {
                return getFieldValue(field);
            }
        } else {
            return valueEntity.getValue();
        }
    }

    /**
     * Reads the raw value through FieldUtil. Only multiple, attach and datasource schemas are
     * converted with FieldValueUtil.getShowValue; every other type is returned raw.
     */
    private static String getFieldValue(Field field) {
        String value = FieldUtil.getFieldValue(field);
        String type = field.getSchema().getType();
        if ("multiple".equals(type) ||
                "attach".equals(type) ||
                SchemaUtil.isDatasource(field.getSchema())) {
            value = FieldValueUtil.getShowValue(field.getSchema(), value);
        }
        return value;
    }

    // 数字类型条件处理
    private static boolean matchNumCondition(String originValue, String type, ValueEntity valueEntity1,
                                             ValueEntity valueEntity2) {
        // Both sides go through StringUtil.toInt with -1 as the fallback. A -1 on either side
        // decides the result before any comparison: an unparsable field value passes less and
        // lequal but fails greater and gequal, while an unparsable operand does the reverse.
        // Example: field 5, operand 3, greater gives 5 > 3, true; empty field with less gives
        // true.
        boolean result = false;
        long originNum = StringUtil.toInt(originValue, -1);
        long realNum1 = StringUtil.toInt(getRealValue(valueEntity1), -1);
        switch (type) {
            case "greater":
                if (originNum == -1) {
                    result = false;
                } else if (realNum1 == -1) {
                    result = true;
                } else {
                    result = (originNum > realNum1);
                }
                break;
            case "lequal":
            case "notgreater":
                if (originNum == -1) {
                    result = true;
                } else if (realNum1 == -1) {
                    result = false;
                } else {
                    result = (originNum <= realNum1);
                }
                break;
            case "gequal":
            case "notless":
                if (originNum == -1) {
                    result = false;
                } else if (realNum1 == -1) {
                    result = true;
                } else {
                    result = (originNum >= realNum1);
                }
                break;
            case "less":
                if (originNum == -1) {
                    result = true;
                } else if (realNum1 == -1) {
                    result = false;
                } else {
                    result = (originNum < realNum1);
                }
                break;
            // Range fails when the field value or either bound is -1. Otherwise operands 10 and 2
            // become min 2 and max 10, and a value of 5 matches with both ends inclusive.
            case "range":
                if (originNum == -1) {
                    result = false;
                } else if (realNum1 == -1) {
                    result = false;
                } else {
                    long realNum2;
                    if (valueEntity2 != null) {
                        realNum2 = StringUtil.toInt(getRealValue(valueEntity2), -1);
                    } else {
                        realNum2 = -1;
                    }

                    if (realNum2 == -1) {
                        result = false;
                    } else {
                        long min;
                        long max;
                        if (realNum1 > realNum2) {
                            min = realNum2;
                            max = realNum1;
                        } else {
                            min = realNum1;
                            max = realNum2;
                        }
                        if (originNum >= min && originNum <= max) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Resolves a time condition's operand to epoch milliseconds, with -1 meaning unresolved.
     * currentTable parses another cached field's display value with that field's own date format,
     * and treats an empty value or the literal all-zero timestamp as unset. customer parses the
     * literal with the fixed yyyy-MM-dd HH:mm:ss pattern, and time takes the current clock. An
     * empty or unknown value type, a missing referenced field or a failed parse all give -1.
     */
    private static long getTimeConditionValue(ValueEntity valueEntity) {
        String timeType = valueEntity.getValueType();
        if (!TextUtils.isEmpty(timeType)) {
            switch (timeType) {
                case "currentTable":
                    String[] ids = ConditionUtil.parseCurrentTable(valueEntity);
                    String tableId = ids[0];
                    String fid = ids[1];
                    Field field = FlowCache.getInstance().getField(fid + "_" + tableId);
                    if (field != null) {
                        String originValue = getFieldValue(field);
                        if (TextUtils.isEmpty(originValue) || "0000-00-00 00:00:00".equals(originValue)) {
                            return -1;
                        }
                        Date date = null;
                        try {
                            date = new SimpleDateFormat(DateTimeUtil.getTimeFormat(field.getSchema()), Locale.getDefault()).parse(originValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            return date.getTime();
                        }
                    }
                    break;
                case "customer":
                    return DateTimeUtil.parseTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), valueEntity.getValue());
                case "time":
                    return new Date().getTime();
            }
        }
        return -1;
    }

    // 时间类型条件处理
    private static boolean matchTimeCondition(Schema schema, String originValue, String type, ValueEntity valueEntity1,
                                              ValueEntity valueEntity2) {
        // The field value is parsed with the format its schema defines, and the ordering types
        // apply the same -1 rules as matchNumCondition. Any exception while building the format or
        // parsing is logged and leaves the result false.
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtil.getTimeFormat(schema), Locale.getDefault());
            long originTime = DateTimeUtil.parseTime(sdf, originValue);
            long realTime1 = getTimeConditionValue(valueEntity1);
            switch (type) {
                case "greater": //>
                    if (originTime == -1L) {
                        result = false;
                    } else if (realTime1 == -1) {
                        result = true;
                    } else {
                        result = (originTime > realTime1);
                    }
                    break;
                case "lequal": //<=
                case "notgreater": // !(>) == <=
                    if (originTime == -1L) {
                        result = true;
                    } else if (realTime1 == -1) {
                        result = false;
                    } else {
                        result = (originTime <= realTime1);
                    }
                    break;
                case "gequal": // >=
                case "notless": // !(<) ==  >=
                    if (originTime == -1L) {
                        result = false;
                    } else if (realTime1 == -1) {
                        result = true;
                    } else {
                        result = (originTime >= realTime1);
                    }
                    break;
                case "less": // <
                    if (originTime == -1L) {
                        result = true;
                    } else if (realTime1 == -1) {
                        result = false;
                    } else {
                        result = (originTime < realTime1);
                    }
                    break;
                // The operand time is formatted in the field's format and compared as text with
                // the original field string, so precision finer than that format is ignored on the
                // operand side. When the operand is unresolved, all three equality types return
                // true.
                case "equal":
                case "notequal":
                case "unequal":
                    if (originTime == -1L) {
                        result = false;
                    } else if (realTime1 == -1) {
                        result = true;
                    } else {
                        result = matchNormalCondition(originValue, type, sdf.format(new Date(realTime1)));
                    }
                    break;
                // Same inclusive, order-independent range check as the numeric version, on epoch
                // milliseconds; an unresolved field value or bound fails.
                case "range":
                    if (originTime == -1L) {
                        result = false;
                    } else if (realTime1 == -1) {
                        result = false;
                    } else {
                        long realTime2;
                        if (valueEntity2 != null) {
                            realTime2 = getTimeConditionValue(valueEntity2);
                        } else {
                            realTime2 = -1;
                        }
                        if (realTime2 == -1) {
                            result = false;
                        } else {
                            long min;
                            long max;
                            if (realTime1 > realTime2) {
                                min = realTime2;
                                max = realTime1;
                            } else {
                                min = realTime1;
                                max = realTime2;
                            }
                            if (originTime >= min && originTime <= max) {
                                result = true;
                            } else {
                                result = false;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * List matcher for multi-valued fields. contain/like need every operand item among the field's
     * items, so field [a,b,c] with operand [a,c] matches and [a,d] does not. notcontain/unlike are
     * the exact negation, and any other type, including equal, yields false.
     */
    private static boolean matchNormalCondition(List<String> fieldValue, String type, List<String> realValue) {
        boolean result = false;
        switch (type) {
            case "like": // 包含
            case "contain":
                result = fieldValue.containsAll(realValue);
                break;
            case "unlike": // 不包含
            case "notcontain":
                result = !fieldValue.containsAll(realValue);
                break;
        }
        return result;
    }

    /**
     * Same type semantics as the string matcher, using the real name of the user object cached
     * under CacheKey_USER.
     */
    private static boolean matchUserNameCondition(String value, String type) {// 判断字段中是否包含当前用户真实姓名
        User user = (User) Cache.get("CacheKey_USER");
        return matchNormalCondition(value, type, user.getRealName());
    }

    /**
     * Chooses list or string comparison by the shape of the field. Multi-select datasource fields
     * and multiple fields are split into item lists, and their operand is also built as a list.
     * For a currentTable reference to a multi-valued field, that list holds the referenced field's
     * items. Every other field compares display strings.
     */
    private static boolean matchNormalCondition(Field field, String type, ValueEntity valueEntity) {
        if (SchemaUtil.isDatasource(field.getSchema())) {
            // Any call type other than radio, including null, is treated as multi-select.
            boolean isMultiple = !"radio".equals(SchemaUtil
                    .getMetaDataModel(field.getSchema())
                    .getCallType());
            // The raw stored value, not the display form, is what getDatasourceValueForMultiple
            // splits into items.
            String value = FieldUtil.getFieldValue(field);
            if (isMultiple) {
                List<String> listValue = FieldValueUtil.getDatasourceValueForMultiple(field.getSchema(),
                        value);
                List<String> realValue = new ArrayList<>();
                boolean currentTable = "currentTable".equals(valueEntity.getValueType());
                if (currentTable) {
                    String[] ids = ConditionUtil.parseCurrentTable(valueEntity);
                    String tableId = ids[0];
                    String fid = ids[1];
                    Field field2 = FlowCache.getInstance().getField(fid + "_" + tableId);
                    if (field2 != null) {
                        if (SchemaUtil.isDatasource(field2.getSchema())) {
                            if ("radio".equals(SchemaUtil
                                    .getMetaDataModel(field2.getSchema())
                                    .getCallType())) {
                                // A single-select datasource reference contributes one item: its
                                // display value, through getRealValue.
                                realValue.add(getRealValue(valueEntity));
                            } else {
                                String optString = FieldUtil.getFieldValue(field2);
                                realValue.addAll(FieldValueUtil.getDatasourceValueForMultiple(field2.getSchema(),
                                        optString));
                            }
                        } else {
                            String fieldType = field2.getSchema().getType();
                            if ("multiple".equals(fieldType)) {
                                String optString = FieldUtil.getFieldValue(field2);
                                realValue.addAll(FieldValueUtil.getValueForMultipleField(optString));
                            } else if ("attach".equals(fieldType)) {
                                String s = getFieldValue(field2);
                                // An attachment displayed as [] becomes an empty item, so it
                                // compares like an unset field.
                                realValue.add("[]".equals(s) ? "" : s);
                            } else {
                                realValue.add(getRealValue(valueEntity));
                            }
                        }
                    } else {
                        // A reference to an uncached field becomes one empty item, so contain only
                        // matches if the field's items include an empty string.
                        realValue.add("");
                    }
                } else {
                    realValue.add(getRealValue(valueEntity));
                }
                return matchNormalCondition(listValue, type, realValue);
            }
            // Single-select datasource fields compare their raw stored value as plain text with
            // the resolved operand.
            return matchNormalCondition(value
                    , type
                    , getRealValue(valueEntity));
        } else if ("multiple".equals(field.getSchema().getType())) {
            // Multiple fields build their operand list by the same rules as multi-select
            // datasource fields, but split their own value with getValueForMultipleField.
            String value = FieldUtil.getFieldValue(field);
            List<String> listValue = FieldValueUtil.getValueForMultipleField(value);
            List<String> realValue = new ArrayList<>();
            boolean currentTable = "currentTable".equals(valueEntity.getValueType());
            if (currentTable) {
                String[] ids = ConditionUtil.parseCurrentTable(valueEntity);
                String tableId = ids[0];
                String fid = ids[1];
                Field field2 = FlowCache.getInstance().getField(fid + "_" + tableId);
                if (field2 != null) {
                    if (SchemaUtil.isDatasource(field2.getSchema())) {
                        if ("radio".equals(SchemaUtil
                                .getMetaDataModel(field2.getSchema())
                                .getCallType())) {
                            realValue.add(getRealValue(valueEntity));
                        } else {
                            String optString = FieldUtil.getFieldValue(field2);
                            realValue.addAll(FieldValueUtil.getDatasourceValueForMultiple(field2.getSchema(),
                                    optString));
                        }
                    } else {
                        String fieldType = field2.getSchema().getType();
                        if ("multiple".equals(fieldType)) {
                            String optString = FieldUtil.getFieldValue(field2);
                            realValue.addAll(FieldValueUtil.getValueForMultipleField(optString));
                        } else if ("attach".equals(fieldType)) {
                            String s = getFieldValue(field2);
                            realValue.add("[]".equals(s) ? "" : s);
                        } else {
                            realValue.add(getRealValue(valueEntity));
                        }
                    }
                } else {
                    realValue.add("");
                }
            } else {
                realValue.add(getRealValue(valueEntity));
            }
            return matchNormalCondition(listValue, type, realValue);
        } else {
            // All remaining field types compare their display value as text.
            String value = getFieldValue(field);
            return matchNormalCondition(value, type, getRealValue(valueEntity));
        }
    }

    /**
     * 字段是否必填
     *
     * @return 0不满足规则，1满足规则或无规则
     * @param dataMode 定义的配置
     */
    public static int isRequired(MetaDataMode dataMode, String table_id) {
        // A missing rule or an empty condition list means no constraint and returns 1.
        RequiredRuleEntity required_rule = dataMode.required_rule;
        if (required_rule == null) {
            return 1;//无规则
        }
        String operatorType = required_rule.getType();
        List<ConditionsEntity> conditions_required_rule = required_rule.conditions;
        if (conditions_required_rule == null || conditions_required_rule.size() == 0) {
            return 1;//无规则
        }

        ArrayList<Integer> result = new ArrayList<>();
        for (ConditionsEntity conditionsEntity : conditions_required_rule) {
            String field = conditionsEntity.field;
            // Each condition field is looked up as fieldId_tableId; an uncached field reaches
            // checkValue as null and scores 0.
            int i = checkValue(conditionsEntity.getType(), FlowCache.getInstance().getField(field + "_" + table_id), conditionsEntity.getValue());
            result.add(i);
        }

        // Scores are summed. 0 means nothing matched and returns 0, and all matched returns 1. A
        // partial match returns 1 only when the rule type is OR, so any other type acts as AND.
        // Example: 3 conditions with 2 matches give check 2, which is 1 for OR and 0 otherwise.
        int check = 0;
        for (Integer aResult : result) {
            int s = aResult;
            check = check + s;
        }
        if (check == 0) {
            return 0;
        } else if (check > 0 && check < result.size()) {
            // The comparison is case-sensitive, so only the exact string OR enables the
            // partial-match path.
            if (operatorType.equals("OR")) {
                return 1;
            }
            return 0;
        } else {
           return 1;

        }
    }

    /**
     * 字段是否可见
     *
     * @return 0隐藏，1可见
     * @param dataMode 定义的配置
     */
    public static int isDisplayable(MetaDataMode dataMode, String table_id) {
        // A missing rule or empty condition list leaves the field visible.
        DisplayableRuleEntity displayable_rule = dataMode.displayable_rule;

        if (displayable_rule == null) {
            return 1;//正常显示
        }

        String operatorType = displayable_rule.getType();

        List<ConditionsEntity> conditions_displayable_rule = displayable_rule.conditions;

        if (conditions_displayable_rule == null || conditions_displayable_rule.size() == 0) {
            return 1;//正常显示
        }

        ArrayList<Integer> result = new ArrayList<>();
        for (ConditionsEntity conditionsEntity : conditions_displayable_rule) {
            String field = conditionsEntity.field;
            // Conditions with an empty field name are skipped and never scored; if all of them are
            // skipped, check stays 0 and the field is hidden.
            if (TextUtils.isEmpty(field)) {
                continue;
            }
            // Same lookup and 0/1 scoring as isRequired.
            int i = checkValue(conditionsEntity.getType(), FlowCache.getInstance().getField(field + "_" + table_id), conditionsEntity.getValue());
            result.add(i);
        }

        int check = 0;
        for (Integer aResult : result) {
            int s = aResult;
            check = check + s;
        }
        // Same AND/OR combination as isRequired: none matched hides the field, all matched shows
        // it, and a partial match shows it only for OR.
        if (check == 0) {
            return 0;
        } else if (check > 0 && check < result.size()) {
            if (operatorType.equals("OR")) {
                return 1;
            }
            return 0;
        } else {
            return 1;

        }
    }

    /**
     * 判断字段是否可以修改
     *
     * @param dataMode 定义的配置
     */
    private static int isChangeable(MetaDataMode dataMode, String table_id) {
        // Same scoring as isRequired, applied to the changeable rule; it is private and only
        // reached through isChange.
        DisplayableRuleEntity changeable_rule = dataMode.getChangeable_rule();
        if (changeable_rule == null) {
            return 1;//可修改
        }
        String operatorType = changeable_rule.getType();

        List<ConditionsEntity> conditions_changeable_rule = changeable_rule.conditions;
        if (conditions_changeable_rule == null || conditions_changeable_rule.size() == 0) {
            return 1;//可修改
        }

        ArrayList<Integer> result = new ArrayList<>();
        for (ConditionsEntity conditionsEntity : conditions_changeable_rule) {
            String field = conditionsEntity.field;
            int i = checkValue(conditionsEntity.getType(), FlowCache.getInstance().getField(field + "_" + table_id), conditionsEntity.getValue());
            result.add(i);
        }

        int check = 0;
        for (Integer aResult : result) {
            int s = aResult;
            check = check + s;
        }
        // Same AND/OR combination as the other rule checks.
        if (check == 0) {
            return 0;
        } else if (check > 0 && check < result.size()) {
            if (operatorType.equals("OR")) {
                return 1;
            }
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 是否为签章
     */
    public static boolean isAutograph(String changeable) {
        // Only the exact string 1 counts; null or any other value is false.
        return "1".equals(changeable);
    }

    /**
     * 获取文本高级配置tips
     */
    public static String getTip(String advancedConfiguration) {
        // Returns the tips entry, or an empty string when the key is absent, since optString never
        // returns null. If the text cannot be parsed as a JSON object, the exception is logged and
        // null is returned.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(advancedConfiguration);
            return jsonObject.optString("tips");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 明细是否可以被编辑
     *
     * @return canEdit为"1"时可编辑
     */
    public static boolean isDatasourceCanEdit(MetaDataMode dataMode) {
        // Null or any value other than 1 means the detail is not editable.
        return "1".equals(dataMode.getCanEdit());
    }

    /**
     * 是否能够修改此字段
     */
    public static boolean isChange(MetaDataMode mode, String table_id) {
        // An explicit changeable flag of 0 overrides any rule; otherwise the changeable rule
        // decides, and having no rule means editable.
        if (!TextUtils.isEmpty(mode.getChangeable()) && (mode.getChangeable().equals("0"))) {
            return false;
        }
        return isChangeable(mode, table_id) == 1;
    }

    /**
     * 明细是否可以修改
     */
    public static boolean isDatasourceModify(MetaDataMode mode) {
        // Only a modifiable value of exactly 1 counts as modifiable.
        return mode.getModifiable() == 1;
    }
}
