package com.galveza.component.datepicker.listener;

import android.view.View;

import com.galveza.component.datepicker.model.DateInfo;

/**
 * Called to draw a day cell, with its selection state passed in.
 */
public interface DayRenderer {
    /**
     *
     * @param cell 日期单元格 cell 可以转换为 ViewGroup
     * @param dateInfo 日期信息
     * @param selected 是否被选中
     */
    public void renderDay(View cell, DateInfo dateInfo, boolean selected);
}
