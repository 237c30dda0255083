/*
 * Small checks on field metadata: whether a default value points at a given field through
 * form_field, and whether a value equals a bound of a number or date-time range.
 */
package com.altano.coreflow.workflow.core.utils;

import com.galveza.flowbase.model.field.metadata.DateTimeMode;
import com.galveza.flowbase.model.field.metadata.NumberMode;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;

public class FormFieldUtil {

    /**
     * currentField must be non-null once the bean is a form_field, since equals is called on it.
     */
    public static boolean matchField(DefaultBean defaultBean, String currentField) {
        if (defaultBean != null && "form_field".equals(defaultBean.getType()) && currentField.equals(defaultBean.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only string equality with either bound counts, not a value lying between them: min "1", max
     * "10" and value "5" give false. value must be non-null.
     */
    private static boolean matchRange(String min, String max, String value) {
        if (value.equals(max) || value.equals(min)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null range gives false; the same holds for the date-time variant below.
     */
    public static boolean matchRangeForNum(NumberMode.RangeBean rangeBean, String value) {
        boolean isMatched = false;
        if (rangeBean != null) {
            isMatched = matchRange(rangeBean.getMin(), rangeBean.getMax(), value);
        }
        return isMatched;
    }

    public static boolean matchRangeForDateTime(DateTimeMode.RangeEntity rangeEntity, String value) {
        boolean isMatched = false;
        if (rangeEntity != null) {
            isMatched = matchRange(rangeEntity.getMin(), rangeEntity.getMax(), value);
        }
        return isMatched;
    }
}
