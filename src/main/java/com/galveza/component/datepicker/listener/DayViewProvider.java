package com.galveza.component.datepicker.listener;

import android.view.View;
import android.widget.TextView;

import com.galveza.component.datepicker.model.DateInfo;

/**
 * Lets the picker find the text views inside a custom day cell.
 */
public interface DayViewProvider {
    /**
     *
     * @param cell 日期单元格 cell 可以转换为 ViewGroup
     * @param dateInfo 日期信息
     * @return {阳历日期TextView, 农历日期TextView}
     */
    public TextView[] findDayViews(View cell, DateInfo dateInfo);
}
