/*
 * Validates a list of workflow form fields, one field at a time. Each field goes to a check chosen
 * by its schema type, and every check returns an Object array: a Boolean success flag first and,
 * when present, a localized error message second. The two public entry points walk the list in
 * order and stop at the first failing field. verifyFields runs the full per-type checks, while
 * verifySpecificFields only runs the display-length limits for identifier, number and string
 * fields. Many checks follow the same order: load the type's metadata model from the schema (or a
 * fresh default), pass hidden fields, pass data-source fields whose metadata forbids modification,
 * then apply required, length, range or format rules. Bounds may name other fields; those are read
 * from FlowCache under the key name + "_" + the schema's belongs value.
 */
package com.altano.coreflow.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.workflow.core.utils.FieldCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.AttachmentMode;
import com.galveza.flowbase.model.field.metadata.DateTimeMode;
import com.galveza.flowbase.model.field.metadata.IdentifierMode;
import com.galveza.flowbase.model.field.metadata.LocMode;
import com.galveza.flowbase.model.field.metadata.NumberMode;
import com.galveza.flowbase.model.field.metadata.OrgMode;
import com.galveza.flowbase.model.field.metadata.RadioMode;
import com.galveza.flowbase.model.field.metadata.StringModel;
import com.galveza.flowbase.model.field.metadata.TextMode;
import com.galveza.flowbase.model.field.metadata.UserinfoModel;
import com.galveza.flowbase.model.field.metadata.ZoneMode;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;

import com.hjq.language.MultiLanguages;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and no fields, so every check depends solely on the Field passed in,
 * its Schema and metadata, and whatever FlowCache holds for cross-field references at the moment
 * of the call.
 */
public class FormVerifyUtil {

    /**
     * Shifts a base date by each entry of a formula, in list order, on one Calendar, so later
     * entries act on the result of earlier ones. For example, a base date with entries "add 3" in
     * a day unit and then "minus 1" in a month unit ends three days later and one month earlier.
     * The Calendar field for each unit comes from DateTimeUtil.getDateUnit.
     */
    private static Date calculateDate(Field field, Date today, List<DateTimeMode.Value> intervalFormula) {
        // A null or empty formula returns the base Date object itself rather than a copy, so the
        // caller gets exactly the bound it passed in.
        if (intervalFormula == null || intervalFormula.size() == 0) {
            return today;
        }

        //按公式逐项增减日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);

        for (DateTimeMode.Value value : intervalFormula) {
            // The count starts at zero, so an entry whose value is missing, is not an integer, or
            // names a field that is absent from the cache or has a null value moves the date by
            // nothing. The parse exception is printed and swallowed.
            int count = 0;
            try {
                // An entry typed "field" with an empty value falls to the else branch, where
                // parsing the empty string throws and the count stays zero.
                if ("field".equals(value.getValueType()) && !TextUtils.isEmpty(value.getValue())) {

                    // The referenced field is looked up by its name joined with "_" and this
                    // field's schema belongs value, so a formula can only refer to fields cached
                    // under the same belongs value.
                    Field fieldModel = FlowCache.getInstance().getField(value.getValue() + "_" + field.getSchema().getBelongs());
                    if (fieldModel != null && fieldModel.getValue() != null) {
                        // The referenced field's value goes through PrimaryKeyUtils.valueFilter
                        // before Integer.parseInt, so the count is whatever integer the filtered
                        // text holds. Fractional text fails to parse and leaves the count at zero.
                        String result = PrimaryKeyUtils.valueFilter(FieldUtil.getFieldValue(fieldModel));
                        count = Integer.parseInt(result);
                    }
                } else {
                    count = Integer.parseInt(value.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The unit is resolved even when the count is zero, because the add below runs for
            // every entry whose method matches.
            int unitValue = DateTimeUtil.getDateUnit(value.getUnit());
            // getMethod() must be non-null here, because this comparison sits outside the try
            // block. A method other than "add" or "minus" leaves the calendar unchanged for that
            // entry.
            if (value.getMethod().equals("add")) {
                cal.add(unitValue, count);
            } else if (value.getMethod().equals("minus")) {
                // Subtraction adds the negated count. For example, "minus 2" in a day unit moves
                // the date back two days.
                cal.add(unitValue, (-count));
            }
        }
        return cal.getTime();
    }

    /**
     * Checks the field's date against a lower and an upper bound built from the metadata range and
     * returns {false, message} naming the broken bound. It returns a one-element {true} when there
     * is no metadata or no range, and {true, ""} otherwise. Each bound starts from a literal or
     * from another field's value, is shifted by its formula through calculateDate, and, when a
     * dimension pattern is set, is truncated to that pattern together with the field's date before
     * comparing. Any exception is printed and leaves the result true.
     */
    @SuppressLint("SimpleDateFormat")
    private static Object[] checkDate(DateTimeMode dateTimeModel, Field field) {
        boolean result = true;
        String errorMsg = "";
        try {
            if (dateTimeModel == null || dateTimeModel.getRange() == null) {
                return new Object[]{true};
            }
            // English mode is on only when getAppLanguage().toString() is exactly "en". It adds a
            // trailing space after each message piece and rewrites each shown date through
            // DateTimeUtil.getEngFormatResult.
            boolean isen = MultiLanguages.getAppLanguage().toString().equals("en");
            // The raw value is read here but filtered through PrimaryKeyUtils.valueFilter only at
            // parse time, so the parse pattern applies to the filtered text.
            String value = FieldUtil.getFieldValue(field);

            String timeFormat = DateTimeUtil.getTimeFormat(field);

            // One pattern, taken from the field, parses the field value, both default bounds and
            // any literal min or max. A string that does not match it throws ParseException, which
            // lands in the catch and leaves the result true with no message.
            SimpleDateFormat sf = new SimpleDateFormat(timeFormat);
            Date curDate = sf.parse(PrimaryKeyUtils.valueFilter(value));
            // The max bound defaults to 2999-12-31 23:59:59 and is replaced only when the range
            // supplies a non-empty max.
            Date today = sf.parse("2999-12-31 23:59:59");
            // Default lower bound, used when the range gives no min. It is parsed with the same
            // pattern as the upper default.
            Date infinity = sf.parse("1970-01-01 00:00:00");

            String maxString = dateTimeModel.getRange().getMax();
            // A max typed "field" holds another field's name. When that field is cached with a
            // non-null value, its filtered value replaces the name. Otherwise maxString keeps the
            // name, and parsing it as a date below throws into the catch.
            if ("field".equals(dateTimeModel.getRange().getMaxValueType()) && !TextUtils.isEmpty(maxString)) {
                // 截日期范围值
                Field maxStringModel = FlowCache.getInstance().getField(maxString + "_" + field.getSchema().getBelongs());
                if (maxStringModel != null && maxStringModel.getValue() != null) {

                    String maxStringResult = PrimaryKeyUtils.valueFilter(FieldUtil.getFieldValue(maxStringModel));
                    maxString = maxStringResult;
                }
            }
            // An empty max keeps the default upper bound, so a range with only a min leaves the
            // field effectively unbounded above.
            if (!TextUtils.isEmpty(maxString)) {
                today = sf.parse(maxString);
            }


            // The min side repeats the max-side resolution: a literal, or another field's filtered
            // value when typed "field" and found in the cache with a non-null value.
            String minString = dateTimeModel.getRange().getMin();
            if ("field".equals(dateTimeModel.getRange().getMinValueType()) && !TextUtils.isEmpty(minString)) {
                // 截日期范围值
                Field minStringModel = FlowCache.getInstance().getField(minString + "_" + field.getSchema().getBelongs());
                if (minStringModel != null && minStringModel.getValue() != null) {

                    String minStringResult = PrimaryKeyUtils.valueFilter(FieldUtil.getFieldValue(minStringModel));
                    minString = minStringResult;
                }
            }
            // minStringDate starts at the default lower bound, so an empty min leaves the range
            // effectively unbounded below.
            Date minStringDate = infinity;
            if (!TextUtils.isEmpty(minString)) {
                minStringDate = sf.parse(minString);
            }
            // Formulas are applied after the base bounds are resolved. For example, a min base
            // date with a minValue formula of "add 1" in a day unit yields a lower bound one day
            // later than the base.
            Date lessToday = calculateDate(field, minStringDate, dateTimeModel.getRange().getMinValue());
            Date greaterToday = calculateDate(field, today, dateTimeModel.getRange().getMaxValue());

            /*日期时间维度 */
            String dimension = dateTimeModel.getDimension();
            boolean isDimension = !TextUtils.isEmpty(dimension);
            // Formatting and reparsing with the dimension pattern drops finer units. With
            // "yyyy-MM", a date late in a month and a date early in the same month both become the
            // first instant of that month and compare equal. All three dates are truncated, so
            // bounds and value are compared at the same precision.
            if (isDimension) {
                SimpleDateFormat sf1 = new SimpleDateFormat(dimension);
                lessToday = sf1.parse(sf1.format(lessToday));
                greaterToday = sf1.parse(sf1.format(greaterToday));
                curDate = sf1.parse(sf1.format(curDate));
                // sf is replaced by a message pattern from DateTimeUtil.getMsgFormat, either for
                // the dimension or for the field's own format. The bounds shown in error text use
                // this pattern, not the parse pattern.
                sf = new SimpleDateFormat(DateTimeUtil.getMsgFormat(dimension));
            } else {
                sf = new SimpleDateFormat(DateTimeUtil.getMsgFormat(timeFormat));
            }
            // For two Dates, compareTo here gives -1, 0 or 1, which the checks below rely on when
            // they test == -1, == 1 and != ±1.
            int compareGreaterToday = curDate.compareTo(greaterToday);
            int compareLessToday = curDate.compareTo(lessToday);

            // Accepted type values are "notless" (on or after the lower bound), "greater"
            // (strictly after), "less" (strictly before) and "notgreater" (on or before). Any
            // other non-empty type matches neither arm of its clause and therefore fails.
            String maxType = dateTimeModel.getRange().getMaxType();
            String minType = dateTimeModel.getRange().getMinType();

            // The message prefix is built from the field title and, when a dimension is set, the
            // dimension text supplied by DateTimeUtil.getDimensionDesc.
            String dimensionDesc = DateTimeUtil.getDimensionDesc(field.getFormTitle(), isDimension, dimension);

            if (isen) {
                dimensionDesc += " ";
            }

            // With neither type set, the range adds no rule and control reaches the final return
            // with result true and an empty message.
            if (TextUtils.isEmpty(minType) && TextUtils.isEmpty(maxType)) {

            } else if (!TextUtils.isEmpty(minType) && TextUtils.isEmpty(maxType)) {
                // Min-only check. When the value equals the lower bound, compareLessToday is 0: it
                // passes under "notless" and fails under "greater".
                if (!(((minType.equals("notless") && compareLessToday != -1)
                        || (minType.equals("greater") && compareLessToday == 1)))) {

                    // The phrase is the not-less-than text for "notless" and the greater-than text
                    // for every other min type. The message is prefix + phrase + lower bound in
                    // message format.
                    String holder0 = AppResourceUtils.getResourceString(minType.equals("notless") ? CoreFlowStringResourceIds.dateNotLessThan : CoreFlowStringResourceIds.dateGreaterThan);

                    if (isen) {
                        holder0 = holder0 + " ";
                    }

                    String holder1 = sf.format(lessToday);
                    if (isen) {
                        holder1 = DateTimeUtil.getEngFormatResult(holder1);
                    }
                    errorMsg = dimensionDesc + holder0 + holder1;
                    result = false;
                    return new Object[]{result, errorMsg};
                }

            } else if (TextUtils.isEmpty(minType) && !TextUtils.isEmpty(maxType)) {
                // Max-only check against the upper bound. A value equal to the bound passes under
                // "notgreater" and fails under "less".
                if (!(((maxType.equals("less") && compareGreaterToday == -1)
                        || (maxType.equals("notgreater") && compareGreaterToday != 1)))) {
                    // The phrase is the not-greater-than text for "notgreater" and the less-than
                    // text for every other max type.
                    String holder2 = AppResourceUtils.getResourceString(maxType.equals("notgreater") ? CoreFlowStringResourceIds.dateNotGreaterThan : CoreFlowStringResourceIds.dateLessThan);

                    if (isen) {
                        holder2 = holder2 + " ";
                    }

                    String holder3 = sf.format(greaterToday);
                    if (isen) {
                        holder3 = DateTimeUtil.getEngFormatResult(holder3);
                    }

                    errorMsg = dimensionDesc + holder2 + holder3;
                    result = false;
                    return new Object[]{result, errorMsg};
                }
            } else {
                // With both types set, the value must satisfy the min clause and the max clause
                // together. On failure, the message always states both bounds joined by the
                // dateRangeAnd phrase, whichever side was broken.
                if (!(((minType.equals("notless") && compareLessToday != -1)
                        || (minType.equals("greater") && compareLessToday == 1))
                        && ((maxType.equals("less") && compareGreaterToday == -1)
                        || (maxType.equals("notgreater") && compareGreaterToday != 1)))) {

                    String holder0 = AppResourceUtils.getResourceString(minType.equals("notless") ? CoreFlowStringResourceIds.dateNotLessThan : CoreFlowStringResourceIds.dateGreaterThan);

                    if (isen) {
                        holder0 = holder0 + " ";
                    }
                    String holder1 = sf.format(lessToday);

                    if (isen) {
                        holder1 = DateTimeUtil.getEngFormatResult(holder1);
                    }

                    String holder2 = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.dateRangeAnd);
                    if (isen) {
                        holder2 = holder2 + " ";
                    }

                    String holder3 = AppResourceUtils.getResourceString(maxType.equals("notgreater") ? CoreFlowStringResourceIds.dateNotGreaterThan : CoreFlowStringResourceIds.dateLessThan);
                    if (isen) {
                        holder3 = holder3 + " ";
                    }
                    String holder4 = sf.format(greaterToday);

                    if (isen) {
                        holder4 = DateTimeUtil.getEngFormatResult(holder4);
                    }

                    errorMsg = dimensionDesc + holder0 + holder1 + holder2 + holder3 + holder4;

                    result = false;
                    return new Object[]{result, errorMsg};
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no rule failed or after a caught exception. In both cases result is still
        // true and errorMsg is empty.
        return new Object[]{result, errorMsg};
    }

    /**
     * Counts the characters after the first decimal point and fails when there are more than fix
     * allows. With fix "2" and value "3.145", decimals is "145", length 3 > 2, so it returns false
     * with the decimal-limit message. An empty fix or a value without a dot passes. The value must
     * be non-null, and fix must be an integer string, since a parse failure here is not caught.
     */
    private static Object[] checkNumFix(Field field, NumberMode numberModel) {
        String value = FieldUtil.getFieldValue(field);
        boolean result = true;
        String errorMsg = "";
        if (TextUtils.isEmpty(numberModel.getFix()) || !value.contains(".")) {
            return new Object[]{result, errorMsg};
        }

        // Everything after the first dot counts, so any later dot or trailing character also
        // counts toward the limit.
        String decimals = value.substring(value.indexOf(".") + 1);
        int fixCount = Integer.parseInt(numberModel.getFix());
        if (decimals.length() > fixCount) {
            result = false;
            errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberDecimalLimit), field.getFormTitle(), fixCount);
        }

        return new Object[]{result, errorMsg};
    }

    /**
     * Parses the filtered value as a double and checks it against a lower and an upper bound, each
     * a literal or another field's filtered value. A bound is only used when its type is set. Any
     * exception, such as a non-numeric value or bound, yields false with the number-format
     * message.
     */
    private static Object[] checkNumMaximum(Field field, NumberMode numberModel) {

        boolean result = true;
        String errorMsg = "";

        try {
            Schema schema = field.getSchema();
            String value = FieldUtil.getFieldValue(field);

            value = PrimaryKeyUtils.valueFilter(value);
            double t = Double.parseDouble(value);
            // Fallback bounds, used only when a type is set but its bound string is empty.
            double maximum = 65535;
            double minimum = -1;

            String max = "";
            String maxValueType = "";
            String maxType = "";
            String min = "";
            String minValueType = "";
            String minType = "";

            // Without a range, every string stays empty, no type is set, and control falls through
            // to {true, ""}.
            if (numberModel.getRange() != null) {
                max = numberModel.getRange().getMax();
                maxValueType = numberModel.getRange().getMaxValueType();
                maxType = numberModel.getRange().getMaxType();

                min = numberModel.getRange().getMin();
                minValueType = numberModel.getRange().getMinValueType();
                minType = numberModel.getRange().getMinType();
            }

            // A max typed "field" is replaced by the referenced field's filtered value when that
            // field is cached with a non-null value. Otherwise the name itself reaches parseDouble
            // and ends in the catch.
            if ("field".equals(maxValueType) && !TextUtils.isEmpty(max)) {
                Field maxFieldModel = FlowCache.getInstance().getField(max + "_" + schema.getBelongs());
                if (maxFieldModel != null && maxFieldModel.getValue() != null) {

                    String maxResult = PrimaryKeyUtils.valueFilter(FieldUtil.getFieldValue(maxFieldModel));
                    max = maxResult;
                }
            }
            if (!TextUtils.isEmpty(max)) {
                maximum = Double.parseDouble(max);
            }

            if ("field".equals(minValueType) && !TextUtils.isEmpty(min)) {
                Field minFieldModel = FlowCache.getInstance().getField(min + "_" + schema.getBelongs());
                if (minFieldModel != null && minFieldModel.getValue() != null) {

                    String minResult = PrimaryKeyUtils.valueFilter(FieldUtil.getFieldValue(minFieldModel));
                    min = minResult;
                }
            }
            if (!TextUtils.isEmpty(min)) {
                minimum = Double.parseDouble(min);
            }


            // With no min type, only the max applies. "less" is strict, and every other non-empty
            // max type is treated as inclusive. With max "10", the value 10 fails under "less" and
            // passes otherwise. With both types empty, control reaches the final return as a pass.
            if (TextUtils.isEmpty(minType)) {
                if (!TextUtils.isEmpty(maxType)) {
                    if (maxType.equals("less")) {
                        if (t < maximum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        // Messages insert the bound strings as resolved above, so a field
                        // reference shows the referenced field's filtered value rather than the
                        // parsed double.
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberLessThan), field.getFormTitle(), max);
                        return new Object[]{result, errorMsg};
                    } else {
                        if (t <= maximum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberNotGreaterThan), field.getFormTitle(), max);
                        return new Object[]{result, errorMsg};
                    }
                }
            } else {

                // "notless" is an inclusive lower bound. The else branch treats every other
                // non-empty min type as a strict lower bound.
                if (minType.equals("notless")) {

                    if (TextUtils.isEmpty(maxType)) {
                        if (t >= minimum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberNotLessThan), field.getFormTitle(), min);
                        return new Object[]{result, errorMsg};
                    } else if (maxType.equals("less")) {
                        // For example, with min 1 "notless" and max 5 "less", the value 1 passes
                        // and 5 fails.
                        if (t >= minimum && t < maximum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberNotLessAndLess), field.getFormTitle(), min, max);
                        return new Object[]{result, errorMsg};
                    } else {
                        if (t >= minimum && t <= maximum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberNotLessAndNotGreater), field.getFormTitle(), min, max);
                        return new Object[]{result, errorMsg};
                    }
                } else {
                    // Strict lower bound: a value equal to the minimum fails, so min 0 rejects 0
                    // but accepts 0.01.
                    if (TextUtils.isEmpty(maxType)) {
                        if (t > minimum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberGreaterThan), field.getFormTitle(), min);
                        return new Object[]{result, errorMsg};
                    } else if (maxType.equals("less")) {
                        if (t > minimum && t < maximum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberGreaterAndLess), field.getFormTitle(), min, max);
                        return new Object[]{result, errorMsg};
                    } else {
                        if (t > minimum && t <= maximum) {
                            result = true;
                            return new Object[]{result, errorMsg};
                        }

                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberGreaterAndNotGreater), field.getFormTitle(), min, max);
                        return new Object[]{result, errorMsg};
                    }
                }
            }

        } catch (Exception e) {
            // A NumberFormatException from the value or either bound ends here, as does any other
            // runtime exception in the block, and all of them report a number-format error for the
            // field.
            e.printStackTrace();
            errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberFormatError), field.getFormTitle());
            result = false;
        }

        return new Object[]{result, errorMsg};
    }


    /**
     * Checks only that a required attachment field has a value. Hidden fields pass, and
     * data-source state is not consulted here.
     */
    private static Object[] verifyAttachmentField(Field field) {
        Schema schema = field.getSchema();

        AttachmentMode attachmentModel = SchemaUtil.getMetaDataModel(schema, AttachmentMode.class);
        if (attachmentModel == null)
            attachmentModel = new AttachmentMode();
        boolean result = true;
        String errorMsg = "";
        // The field counts as shown only when isDisplayable returns exactly 1; any other value
        // makes it hidden, and it passes.
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(attachmentModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }


        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(attachmentModel, schema.getBelongs());
        // Both the schema flag and the metadata flag must equal 1 for the field to be required;
        // either one alone imposes nothing.
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);
            // Emptiness is decided by FieldFilterUtil.isFieldEmpty rather than a plain length
            // test.
            result = !FieldFilterUtil.isFieldEmpty(value);
            if (!result)
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }

        return new Object[]{result, errorMsg};
    }

    /**
     * Order: hidden fields pass, non-modifiable data-source fields pass, then the required rule,
     * then the range rule through checkDate. Data-source fields that may be modified still get the
     * required check but never the range check.
     */
    private static Object[] verifyDateTimeField(Field field) {
        Schema schema = field.getSchema();
        DateTimeMode dateTimeModel = SchemaUtil.getMetaDataModel(schema, DateTimeMode.class);

        if (dateTimeModel == null) {
            dateTimeModel = new DateTimeMode();
        }

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(dateTimeModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }


        boolean isDatasource = SchemaUtil.isDatasource(schema);
        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(dateTimeModel)) {
                // This pass returns a single-element array with no message, so readers of the
                // result must check the array length before index 1.
                return new Object[]{true};
            }
        }

        String value = FieldUtil.getFieldValue(field);

        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(dateTimeModel, schema.getBelongs());
        // When required, an empty value fails and a non-empty one goes to the range check. When
        // not required, the range check runs only if a value is present, so an empty optional date
        // always passes.
        if (schemaRequired == 1 && controlRequired == 1) {
            if (TextUtils.isEmpty(value)) {
                result = false;
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
            } else if (!isDatasource) {
                return checkDate(dateTimeModel, field);
            }
        } else if (!TextUtils.isEmpty(value) && !isDatasource) {
            return checkDate(dateTimeModel, field);
        }

        return new Object[]{result, errorMsg};
    }

    /**
     * 返回是否合法
     *
     * @return Object[] (boolean isSucccess, String errorMessage)
     */
    public static Object[] verifyFields(List<Field> fieldList) {
        // A null or empty list returns {true}. Otherwise fields are checked in list order, and the
        // first failing result is returned at once. If none fail, the last field's result is
        // returned, which may be {true} or {true, ""}.
        if (CollectionUtil.isEmpty(fieldList)) {
            return new Object[]{true};
        }
        // result is overwritten on each pass and is not an aggregate; only its first element is
        // guaranteed, and its length depends on which check ran last.
        Object[] result = null;
        for (Field field : fieldList) {
            Schema schema = field.getSchema();
            String type = schema.getType();

            int index = schema.getFormIndex();
            // A field whose form index is -1 passes without any type check.
            if (index == -1) {
                result = new Object[]{true, ""};
                continue;
            }

            // isDisplay is read directly from the Field; a field with it false passes without any
            // type check.
            if (!field.isDisplay) {
                result = new Object[]{true, ""};
                continue;
            }

            // Switching on a String requires a non-null type. Types not listed here pass with a
            // one-element {true}.
            switch (type) {
                case "attach": {
                    result = verifyAttachmentField(field);
                    break;
                }
                case "org": {
                    result = verifyOrgField(field);
                    break;
                }
                case "userinfo": {
                    result = verifyUserInfoField(field);
                    break;
                }
                case "string": {
                    result = verifyStringField(field);
                    break;
                }
                case "text": {
                    result = verifyTextField(field);
                    break;
                }
                // "multiple" fields are checked against RadioMode metadata, the same model the
                // radio check uses.
                case "multiple": {
                    result = verifyMultipleField(field);
                    break;
                }
                case "datetime": {
                    result = verifyDateTimeField(field);
                    break;
                }
                case "number": {
                    result = verifyNumberField(field);
                    break;
                }
                case "radio": {
                    result = verifyRadioField(field);
                    break;
                }
                case "zone": {
                    result = verifyZoneField(field);
                    break;
                }
                case "loc": {
                    result = verifyLocField(field);
                    break;
                }
                case "identifier": {
                    result = verifyIdentifierField(field);
                    break;
                }
                default: {
                    result = new Object[]{true};
                    break;
                }
            }

            // Unboxes the flag at index 0, which every branch above fills with a Boolean; a false
            // flag ends the loop with that field's result.
            boolean isSuccess = (boolean) result[0];
            if (!isSuccess) {
                break;
            }

        }
        return result;
    }


    /**
     * 返回是否合法
     *
     * @return Object[] (boolean isSucccess, String errorMessage)
     */
    public static Object[] verifySpecificFields(List<Field> fieldList) {
        // Uses the same traversal, skips and early stop as verifyFields, but runs only the
        // display-length limits for identifier, number and string fields. Other types pass, and no
        // required, range or format rule is applied.
        if (CollectionUtil.isEmpty(fieldList)) {
            return new Object[]{true};
        }
        Object[] result = null;
        for (Field field : fieldList) {
            Schema schema = field.getSchema();
            String type = schema.getType();

            int index = schema.getFormIndex();
            if (index == -1) {
                result = new Object[]{true, ""};
                continue;
            }

            if (!field.isDisplay) {
                result = new Object[]{true, ""};
                continue;
            }

            switch (type) {
                case "identifier": {
                    result = verifyIdentifierFieldMaxLength(field);
                    break;
                }
                case "number": {
                    result = verifyNumberFieldMaxLength(field);
                    break;
                }
                case "string": {
                    result = verifyStringFieldMaxLength(field);
                    break;
                }
                default: {
                    result = new Object[]{true};
                    break;
                }
            }

            boolean isSuccess = (boolean) result[0];
            if (!isSuccess) {
                break;
            }

        }
        return result;
    }

    /**
     * Order: display-length limit, then hidden, then non-modifiable data source, then the required
     * rule. The length limit runs before the hidden check, so a hidden field can still fail on
     * length when isChange allows it.
     */
    private static Object[] verifyIdentifierField(Field field) {
        Schema schema = field.getSchema();

        IdentifierMode identifierModel = SchemaUtil.getMetaDataModel(schema, IdentifierMode.class);
        if (identifierModel == null)
            identifierModel = new IdentifierMode();

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(identifierModel, schema.getBelongs()) != 1);

        String value = FieldUtil.getFieldValue(field);

        boolean isDatasource = SchemaUtil.isDatasource(schema);
        // isChange receives the field's table_id, while isDisplayable and isRequired receive the
        // schema's belongs value.
        boolean isDisplay = MetaDataDecodeUtil.isChange(identifierModel, field.table_id);
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(identifierModel.getDisplayLength()) && isDisplay && !isDatasource) {
            // The limit is displayLength converted by StringUtil.toInt with 255 as its fallback
            // argument.
            int max = StringUtil.toInt(identifierModel.getDisplayLength(), 255);
            // Length counts UTF-16 chars. With displayLength "5", the value "abcdef" has length 6
            // > 5 and fails.
            if (value.length() > max) {
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.textLengthLimit), field.getFormTitle(), max);
                return new Object[]{false, errorMsg};
            }
        }

        if (isHidden) {
            return new Object[]{result, errorMsg};
        }

        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(identifierModel)) {
                return new Object[]{true};
            }
        }
        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(identifierModel, schema.getBelongs());
        // Identifiers are only checked for presence when required; no content validation follows.
        if (schemaRequired == 1 && controlRequired == 1 && TextUtils.isEmpty(value)) {
            result = false;
            errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }

        return new Object[]{result, errorMsg};
    }

    /**
     * Runs only the first step of verifyIdentifierField, the display-length limit, with no hidden
     * or required handling, and returns a one-element {true} on a pass.
     */
    private static Object[] verifyIdentifierFieldMaxLength(Field field) {
        Schema schema = field.getSchema();

        IdentifierMode identifierModel = SchemaUtil.getMetaDataModel(schema, IdentifierMode.class);
        if (identifierModel == null)
            identifierModel = new IdentifierMode();

        boolean isDisplay = MetaDataDecodeUtil.isChange(identifierModel, field.table_id);//字段是否显示只读之类的
        boolean isDatasource = SchemaUtil.isDatasource(schema);//字段是否是从数据源带过来的，是否可编辑之类的
        String value = FieldUtil.getFieldValue(field);

        // All four conditions must hold: non-empty value, a configured displayLength, isChange
        // true, and not a data-source field. Otherwise the field passes.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(identifierModel.getDisplayLength()) && isDisplay && !isDatasource) {
            int max = StringUtil.toInt(identifierModel.getDisplayLength(), 255);
            if (value.length() > max) {
                return new Object[]{false, String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.textLengthLimit), field.getFormTitle(), max)};
            }
        }
        return new Object[]{true};
    }

    /**
     * Order: hidden fields pass, non-modifiable data-source fields pass, then a required field
     * fails when FieldFilterUtil.isFieldEmpty reports its value empty.
     */
    private static Object[] verifyLocField(Field field) {
        Schema schema = field.getSchema();

        LocMode locModel = SchemaUtil.getMetaDataModel(schema, LocMode.class);
        if (locModel == null)
            locModel = new LocMode();

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(locModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }

        boolean isDatasource = SchemaUtil.isDatasource(schema);
        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(locModel)) {
                return new Object[]{true};
            }
        }

        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(locModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);
            result = !FieldFilterUtil.isFieldEmpty(value);
            if (!result)
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }


        return new Object[]{result, errorMsg};
    }

    /**
     * Uses RadioMode metadata and follows the same hidden, data-source and required steps as
     * verifyRadioField.
     */
    private static Object[] verifyMultipleField(Field field) {
        Schema schema = field.getSchema();

        RadioMode radioModel = SchemaUtil.getMetaDataModel(schema, RadioMode.class);
        if (radioModel == null)
            radioModel = new RadioMode();

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(radioModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }

        boolean isDatasource = SchemaUtil.isDatasource(schema);
        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(radioModel)) {
                return new Object[]{true};
            }
        }

        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(radioModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);
            result = !FieldFilterUtil.isFieldEmpty(value);
            if (!result)
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }


        return new Object[]{result, errorMsg};
    }

    /**
     * Order: display-length limit (fallback 20), hidden, non-modifiable data source, the required
     * rule, then the range check and the decimal check. Range and decimal checks run only on
     * non-empty values of non-data-source fields.
     */
    private static Object[] verifyNumberField(Field field) {

        Schema schema = field.getSchema();
        NumberMode numberModel = SchemaUtil.getMetaDataModel(schema, NumberMode.class);

        if (numberModel == null) {
            numberModel = new NumberMode();
        }

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(numberModel, schema.getBelongs()) != 1);

        String value = FieldUtil.getFieldValue(field);

        boolean isDisplay = MetaDataDecodeUtil.isChange(numberModel, field.table_id);//字段是否显示只读之类的
        boolean isDatasource = SchemaUtil.isDatasource(schema);

        // Length counts every character, including sign and decimal point, so "-12.5" has length
        // 5.
        if (!TextUtils.isEmpty(numberModel.getDisplayLength()) && isDisplay && !isDatasource) {
            int max = StringUtil.toInt(numberModel.getDisplayLength(), 20);
            if (!TextUtils.isEmpty(value) && value.length() > max) {
                return new Object[]{false, String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberLengthLimit), field.getFormTitle(), max)};
            }
        }

        if (isHidden) {
            return new Object[]{result, errorMsg};
        }

        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(numberModel)) {
                return new Object[]{true};
            }
        }


        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(numberModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            if (TextUtils.isEmpty(value)) {
                result = false;
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
            } else if (!isDatasource) {
                // The range check runs first and a failure returns at once, so checkNumFix only
                // sees values that parsed and lie within range.
                Object[] objects = checkNumMaximum(field, numberModel);
                if (!(boolean) objects[0]) {
                    return objects;
                }
                return checkNumFix(field, numberModel);
            }
        } else if (!TextUtils.isEmpty(value) && !isDatasource) {
            Object[] objects = checkNumMaximum(field, numberModel);
            if (!(boolean) objects[0]) {
                return objects;
            }
            return checkNumFix(field, numberModel);
        }


        return new Object[]{result, errorMsg};
    }


    /**
     * Runs only the display-length limit from verifyNumberField, with 20 as the fallback passed to
     * StringUtil.toInt, and returns a one-element {true} on a pass.
     */
    private static Object[] verifyNumberFieldMaxLength(Field field) {

        Schema schema = field.getSchema();
        NumberMode numberMode = SchemaUtil.getMetaDataModel(schema, NumberMode.class);

        if (numberMode == null) {
            numberMode = new NumberMode();
        }

        boolean isDisplay = MetaDataDecodeUtil.isChange(numberMode, field.table_id);//字段是否显示只读之类的
        boolean isDatasource = SchemaUtil.isDatasource(schema);

        String value = FieldUtil.getFieldValue(field);

        if (!TextUtils.isEmpty(numberMode.getDisplayLength()) && isDisplay && !isDatasource) {
            int max = StringUtil.toInt(numberMode.getDisplayLength(), 20);
            if (!TextUtils.isEmpty(value) && value.length() > max) {
                return new Object[]{false, String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.numberLengthLimit), field.getFormTitle(), max)};
            }
        }

        return new Object[]{true};
    }

    /**
     * Applies only the required rule. A required org field passes when its value is JSON whose
     * "real" object holds a non-empty "orgs" object. Hidden fields pass, and data-source state is
     * used only to trim the value.
     */
    private static Object[] verifyOrgField(Field field) {
        Schema schema = field.getSchema();

        OrgMode orgModel = SchemaUtil.getMetaDataModel(schema, OrgMode.class);
        if (orgModel == null)
            orgModel = new OrgMode();

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(orgModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }


        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(orgModel, schema.getBelongs());

        if (schemaRequired == 1 && controlRequired == 1) {
            boolean isDatasource = SchemaUtil.isDatasource(schema);
            String value = FieldUtil.getFieldValue(field);
            try {
                if (!TextUtils.isEmpty(value)) {
                    String jsonStr;
                    // Only data-source values are cut before the first "#@"; other values are
                    // parsed whole.
                    if (isDatasource && value.contains("#@")) {
                        jsonStr = value.substring(0, value.indexOf("#@"));
                    } else {
                        jsonStr = value;
                    }

                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    // A missing "real" key makes the chained getJSONObject call throw, and the
                    // catch turns that into the same required-field error as an empty value.
                    jsonObject = jsonObject.getJSONObject("real").getJSONObject("orgs");
                    if (jsonObject == null || jsonObject.isEmpty()) {
                        result = false;
                        errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
                    }
                } else {
                    result = false;
                    errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
                }
            } catch (Exception e) {
                result = false;
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
            }
        }


        return new Object[]{result, errorMsg};

    }

    /**
     * Order: hidden fields pass, non-modifiable data-source fields pass, then a required field
     * fails when FieldFilterUtil.isFieldEmpty reports its value empty.
     */
    private static Object[] verifyRadioField(Field field) {
        Schema schema = field.getSchema();

        RadioMode radioModel = SchemaUtil.getMetaDataModel(schema, RadioMode.class);
        if (radioModel == null)
            radioModel = new RadioMode();

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(radioModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }

        boolean isDatasource = SchemaUtil.isDatasource(schema);
        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(radioModel)) {
                return new Object[]{true};
            }
        }

        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(radioModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);
            result = !FieldFilterUtil.isFieldEmpty(value);
            if (!result)
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }


        return new Object[]{result, errorMsg};
    }

    /**
     * Order: display-length limit (fallback 255), hidden, non-modifiable data source, then the
     * required and validation rules. The required-empty message comes from
     * FieldCheckUtil.getEmptyErrorMsg rather than the shared required-tip resource.
     */
    private static Object[] verifyStringField(Field field) {
        Schema schema = field.getSchema();

        StringModel stringModel = SchemaUtil.getMetaDataModel(schema, StringModel.class);
        if (stringModel == null)
            stringModel = new StringModel();

        boolean isDisplay = MetaDataDecodeUtil.isChange(stringModel, field.table_id);//字段是否显示只读之类的

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(stringModel, schema.getBelongs()) != 1);

        String value = FieldUtil.getFieldValue(field);
        boolean isDatasource = SchemaUtil.isDatasource(schema);
        // The length limit runs before the hidden check, so a hidden string field can still fail
        // on length when isChange allows it.
        if (!TextUtils.isEmpty(stringModel.getDisplayLength()) && isDisplay && !isDatasource) {
            int max = StringUtil.toInt(stringModel.getDisplayLength(), 255);
            if (!TextUtils.isEmpty(value) && value.length() > max) {
                return new Object[]{false, String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.textLengthLimit), field.getFormTitle(), max)};
            }
        }

        if (isHidden) {
            return new Object[]{result, errorMsg};
        }

        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(stringModel)) {
                return new Object[]{true};
            }
        }

        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(stringModel, schema.getBelongs());
        // When required, an empty value fails. A non-empty, non-data-source value is checked
        // against the metadata's validate rule whether or not the field is required; data-source
        // values never reach validation.
        if (schemaRequired == 1 && controlRequired == 1) {
            if (TextUtils.isEmpty(value)) {
                result = false;
                errorMsg = FieldCheckUtil.getEmptyErrorMsg(field.getFormTitle());
            } else if (!isDatasource) {
                // chechStringValue applies the rule from stringModel.getValidate(), and the
                // matching message comes from getStringErrorMsg for the same rule.
                result = FieldCheckUtil.chechStringValue(value, stringModel.getValidate());
                if (!result)
                    errorMsg = FieldCheckUtil.getStringErrorMsg(field.getFormTitle(), stringModel.getValidate());
            }
        } else if (!TextUtils.isEmpty(value) && !isDatasource) {
            result = FieldCheckUtil.chechStringValue(value, stringModel.getValidate());
            if (!result)
                errorMsg = FieldCheckUtil.getStringErrorMsg(field.getFormTitle(), stringModel.getValidate());
        }

        return new Object[]{result, errorMsg};
    }


    /**
     * Runs only the display-length limit from verifyStringField. Unlike the identifier and number
     * variants, a pass returns the two-element {true, ""}.
     */
    private static Object[] verifyStringFieldMaxLength(Field field) {

        Schema schema = field.getSchema();

        StringModel stringModel = SchemaUtil.getMetaDataModel(schema, StringModel.class);
        if (stringModel == null)
            stringModel = new StringModel();

        boolean isDisplay = MetaDataDecodeUtil.isChange(stringModel, field.table_id);//字段是否显示只读之类的
        boolean isDatasource = SchemaUtil.isDatasource(schema);
        String value = FieldUtil.getFieldValue(field);

        if (!TextUtils.isEmpty(stringModel.getDisplayLength()) && isDisplay && !isDatasource) {
            int max = StringUtil.toInt(stringModel.getDisplayLength(), 255);
            if (!TextUtils.isEmpty(value) && value.length() > max) {
                return new Object[]{false, String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.textLengthLimit), field.getFormTitle(), max)};
            }
        }
        return new Object[]{true, ""};
    }

    /**
     * Order: hidden fields pass, non-modifiable data-source fields pass, then a required field
     * fails on an empty value. Text fields have no length or content rule here.
     */
    private static Object[] verifyTextField(Field field) {
        Schema schema = field.getSchema();

        TextMode textModel = SchemaUtil.getMetaDataModel(schema, TextMode.class);
        if (textModel == null)
            textModel = new TextMode();


        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(textModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }


        boolean isDatasource = SchemaUtil.isDatasource(schema);
        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(textModel)) {
                return new Object[]{true};
            }
        }


        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(textModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);
            // Emptiness uses TextUtils.isEmpty, which is true only for null or zero length, so a
            // value of spaces counts as filled.
            result = !TextUtils.isEmpty(value);
            if (!result)
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }


        return new Object[]{result, errorMsg};
    }

    /**
     * Checks only userinfo fields whose infoType is "name"; every other info type passes at once.
     * For those fields it applies the org-style required rule: the value must be JSON whose "real"
     * object holds a non-empty "orgs" object. Unlike the org check, there is no empty pre-check
     * and no "#@" trimming.
     */
    private static Object[] verifyUserInfoField(Field field) {
        Schema schema = field.getSchema();
        UserinfoModel userinfoModel = SchemaUtil.getMetaDataModel(schema, UserinfoModel.class);
        if (userinfoModel == null)
            userinfoModel = new UserinfoModel();

        boolean result = true;
        String errorMsg = "";
        // The literal is the receiver of equals, so a null infoType simply passes.
        if (!"name".equals(userinfoModel.getInfoType()))
            return new Object[]{result, errorMsg};

        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(userinfoModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }


        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(userinfoModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);

            try {

                JSONObject jsonObject = JSON.parseObject(value);
                jsonObject = jsonObject.getJSONObject("real").getJSONObject("orgs");
                if (jsonObject == null || jsonObject.isEmpty()) {
                    result = false;
                    errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
                }
            } catch (Exception e) {
                result = false;
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
            }
        }


        return new Object[]{result, errorMsg};
    }

    /**
     * Order: hidden fields pass, non-modifiable data-source fields pass, then a required field
     * fails when TextUtils.isEmpty reports its value empty.
     */
    private static Object[] verifyZoneField(Field field) {
        Schema schema = field.getSchema();

        ZoneMode zoneModel = SchemaUtil.getMetaDataModel(schema, ZoneMode.class);
        if (zoneModel == null)
            zoneModel = new ZoneMode();

        boolean result = true;
        String errorMsg = "";
        boolean isHidden = (MetaDataDecodeUtil.isDisplayable(zoneModel, schema.getBelongs()) != 1);
        if (isHidden) {
            return new Object[]{result, errorMsg};
        }


        boolean isDatasource = SchemaUtil.isDatasource(schema);
        if (isDatasource) {
            if (!MetaDataDecodeUtil.isDatasourceModify(zoneModel)) {
                return new Object[]{true};
            }
        }

        // Both flags must equal 1, as in the other required checks; a zone value of any non-zero
        // length passes.
        int schemaRequired = SchemaUtil.getRequired(schema);
        int controlRequired = MetaDataDecodeUtil.isRequired(zoneModel, schema.getBelongs());
        if (schemaRequired == 1 && controlRequired == 1) {
            String value = FieldUtil.getFieldValue(field);
            result = !TextUtils.isEmpty(value);
            if (!result)
                errorMsg = String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fieldRequiredTip), field.getFormTitle());
        }


        return new Object[]{result, errorMsg};
    }
}
