/*
 * Display and range options for the date picker, with defaults that callers can override field by
 * field.
 */
package com.galveza.component.datepicker.model;

import android.graphics.Color;

import app.res.values.DrawableIds;

public class DatePickerStyle {
    /**
     * 是否显示中文抬头
     */
    public boolean showHeader = true;

    /**
     * 是否标出当天
     */
    public boolean showToday = true;

    /**
     * 是否显示农历
     */
    public boolean showLunar = true;

    /**
     * 是否显示当月之外的日子
     */
    public boolean showOutsideMonth = true;

    /**
     * 是否开启选中模式
     */
    public boolean selectable = true;

    /**
     * Colors are packed ARGB ints, so 0xFF000000 is opaque black.
     */
    public int textColor = 0xFF000000;
    /**
     * Color.parseColor turns each hex string into an opaque ARGB int.
     */
    public int disabledTextColor = Color.parseColor("#999999");
    public int selectedColor = Color.parseColor("#EC9729");
    /**
     * Opaque white text, drawn on the selected color.
     */
    public int selectedTextColor = 0xFFFFFFFF;
    /**
     * 日期文本尺寸
     */
    public int textSize = 14;
    /**
     * 日期cell的padding
     */
    public int cellPadding = 8;

    /**
     * 日历控件的背景色
     */
    public int backgroundColor = DrawableIds.drawableResId;

    /**
     * 圆角
     */
    public int cornerRadius = 0;

    /**
     * 最小日期，{年，月，日}
     */
    public int[] minDate;

    /**
     * 最大日期，{年，月，日}
     */
    public int[] maxDate;

}
