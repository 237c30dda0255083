/*
 * Mapping step that sets the form title on each field of the incoming list from the block list in
 * the activity's form cache. It then passes the same list on.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

public class FormTitleMapper implements Function {
    public final InfoChildDetailActivity activity;

    public FormTitleMapper(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        List<Field> fields = (List<Field>) obj;
        InfoDataUtils.setFieldFormTitle(fields, activity.formCache.getBlockList());
        return fields;
    }
}
