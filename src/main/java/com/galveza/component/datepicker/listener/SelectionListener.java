/*
 * Callback that receives the chosen date once a day is selected.
 */
package com.galveza.component.datepicker.listener;

public interface SelectionListener {
    /**
     * 日期被选中后回调
     */
    public void onSelected(int date[]);

}
