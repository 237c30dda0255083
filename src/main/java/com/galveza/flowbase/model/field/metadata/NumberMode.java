/*
 * Adds number settings to MetaDataMode: a fix string, a range, a default value bound from the JSON
 * key "default", and an int number_upper. The two constants name the number_upper values 0 and 1.
 * RangeBean keeps min and max with their type strings, all as unparsed strings.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;

public class NumberMode extends MetaDataMode {
    private String fix;
    private RangeBean range;

    /**
     * Maps the JSON key "default", which is a Java keyword, to defaultX.
     */
    @JSONField(name = "default")
    private DefaultBean defaultX;
    /**
     * Defaults to 0, which equals NUMBER_NORMAL. NUMBER_CHINESE is 1. setNumber_upper accepts any
     * int without checking it against these two constants.
     */
    private int number_upper;
    public static final int NUMBER_CHINESE = 1;
    public static final int NUMBER_NORMAL = 0;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public String getFix() {
        return fix;
    }

    public int getNumber_upper() {
        return number_upper;
    }

    public RangeBean getRange() {
        return range;
    }

    public void setDefaultX(DefaultBean defaultX) {
        this.defaultX = defaultX;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public void setNumber_upper(int number_upper) {
        this.number_upper = number_upper;
    }

    public void setRange(RangeBean range) {
        this.range = range;
    }

    /**
     * Has the same string bounds as DateTimeMode.RangeEntity but no expression lists, so each
     * bound here is just the min or max string and its two type strings.
     */
    public static class RangeBean {
        private String min;
        private String max;
        private String minType;
        private String maxType;
        private String minValueType;
        private String maxValueType;

        public String getMax() {
            return max;
        }

        public String getMaxType() {
            return maxType;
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

        public String getMinValueType() {
            return minValueType;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMaxType(String maxType) {
            this.maxType = maxType;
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

        public void setMinValueType(String minValueType) {
            this.minValueType = minValueType;
        }
    }
}
