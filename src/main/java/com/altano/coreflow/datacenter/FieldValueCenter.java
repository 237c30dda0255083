/*
 * Routes value and text events among the providers in the inherited map. A values change reaches
 * providers in the trigger's table whose schema id appears in the source id list. A text change
 * reaches every OrgSelectField provider except the trigger's own. Click and JSON result events do
 * nothing here.
 */
package com.altano.coreflow.datacenter;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class FieldValueCenter extends AbstractFieldCenter {

    @Override
    public void onValuesChanged(Field trigger, List<String> src) {
        for (Field f : providers.keySet()) {
            // Only fields in the same table as the trigger qualify; an id listed twice in src
            // notifies that provider twice.
            if (f.table_id.equals(trigger.table_id)) {
                for (String s : src) {
                    if (f.getSchema().getId().equals(s)) {
                        providers.get(f).onRelationChanged(trigger);
                    }
                }
            }
        }
    }

    @Override
    public void onTextChanged(Field trigger, String fromRange, String originText) {
        for (Field f : providers.keySet()) {
            AbstractFieldProvider provider = providers.get(f);

            if (provider instanceof OrgSelectField) {
                if (!f.getSchema().getId().equals(trigger.getSchema().getId())) {
                    providers.get(f).onFieldTextChanged(trigger, fromRange, originText);
                }
            }
        }
    }

    @Override
    public void onFieldClick(Field trigger) {


    }

    @Override
    public void onResult(JSONObject jsonObject) {

    }
}
