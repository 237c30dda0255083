/*
 * Wraps an Area for a picker view that shows the area's name as its text. An area must therefore
 * be set before the picker reads it.
 */
package com.altano.coreflow.entity;

import com.altano.appresource.entity.Area;
import com.galveza.component.datepicker.pickerview.model.IPickerViewData;

public class AreaModel implements IPickerViewData {
    private Area area;

    public AreaModel(Area area) {
        this.area = area;
    }

    public Area getArea() {
        return area;
    }

    @Override
    public String getPickerViewText() {
        return area.getName();
    }

    public void setArea(Area area) {
        this.area = area;
    }

}
