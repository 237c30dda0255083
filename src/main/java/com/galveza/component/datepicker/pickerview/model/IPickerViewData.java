/*
 * Contract for picker wheel items: each item supplies the row text the wheel draws.
 */
package com.galveza.component.datepicker.pickerview.model;

/**
 * An item a picker wheel can show: the text of its row.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
