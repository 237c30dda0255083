/*
 * Adds date/time settings to MetaDataMode: a range, a default value, a dimension string and a
 * date_limit string. RangeEntity stores each bound as a plain string along with type strings and
 * lists of nested Value entries. Inside this class, the name Value means the nested
 * DateTimeMode.Value, not the Parcelable Value in the parent package.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;

import java.util.List;

public class DateTimeMode extends MetaDataMode {

    private RangeEntity range;

    /**
     * The JSON key "default" is a Java keyword and cannot be used as a field name, so this
     * annotation binds it to defaultX.
     */
    @JSONField(name = "default")
    private DefaultBean defaultX;
    private String dimension;
    private String date_limit;

    public String getDate_limit() {
        return date_limit;
    }

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public String getDimension() {
        return dimension;
    }

    public RangeEntity getRange() {
        return range;
    }

    public void setDate_limit(String date_limit) {
        this.date_limit = date_limit;
    }

    public void setDefaultX(DefaultBean defaultX) {
        this.defaultX = defaultX;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setRange(RangeEntity range) {
        this.range = range;
    }

    /**
     * Stores each bound in several forms, a literal min or max, type strings and a list of
     * expression values, without validating or choosing between them.
     */
    public static class RangeEntity {
        // 最小值
        private String min;
        // 最大值
        private String max;
        private String minType;
        private String maxType;
        private String minValueType;
        private String maxValueType;
        // 最小值表达式
        private List<Value> minValue;
        // 最大值表达式
        private List<Value> maxValue;

        public String getMax() {
            return max;
        }

        public String getMaxType() {
            return maxType;
        }

        public List<Value> getMaxValue() {
            return maxValue;
        }

        public String getMaxValueType() {
            return maxValueType;
        }

        public String getMin() {
            return min;
        }

        public String getMinType() {
            return minType;
        }

        public List<Value> getMinValue() {
            return minValue;
        }

        public String getMinValueType() {
            return minValueType;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMaxType(String maxType) {
            this.maxType = maxType;
        }

        public void setMaxValue(List<Value> maxValue) {
            this.maxValue = maxValue;
        }

        public void setMaxValueType(String maxValueType) {
            this.maxValueType = maxValueType;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setMinType(String minType) {
            this.minType = minType;
        }

        public void setMinValue(List<Value> minValue) {
            this.minValue = minValue;
        }

        public void setMinValueType(String minValueType) {
            this.minValueType = minValueType;
        }
    }

    /**
     * Holds the value, unit, method and valueType of one bound expression, all as unparsed
     * strings.
     */
    public static class Value {
        private String value;// 数值
        private String unit;
        private String method;
        private String valueType;

        public String getMethod() {
            return method;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public String getValueType() {
            return valueType;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }
    }
}
