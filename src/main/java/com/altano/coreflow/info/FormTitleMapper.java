package com.altano.coreflow.info;

import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import h.a.e0.n_2;

import java.util.List;

public class FormTitleMapper implements n_2 {
    public final InfoChildDetailActivity activity;

    public FormTitleMapper(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        List<Field> fields = (List<Field>) obj;
        // Fills in each field's form title from the cached block list. The same list is returned,
        // changed in place.
        InfoDataUtils.setFieldFormTitle(fields, activity.formCache.getBlockList());
        return fields;
    }
}
