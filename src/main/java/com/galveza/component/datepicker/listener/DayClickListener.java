package com.galveza.component.datepicker.listener;

import android.view.View;

import com.galveza.component.datepicker.model.DateInfo;

/**
 * Receives taps on individual day cells together with that day's data.
 */
public interface DayClickListener {
    /**
     *
     * @param cell 日期单元格 cell 可以转换为 ViewGroup
     * @param dateInfo 日期信息
     */
    public void onDayClick(View cell, DateInfo dateInfo);
}
