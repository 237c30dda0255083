/*
 * Applies the result of a relation request to an OrgSelectFieldView by clearing or setting its
 * selection, black and white lists and value, then refreshing related fields and expressions. The
 * second element of the response array is read as the option list.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.List;

public class RelationRequestCallback extends AyResponseCallback<Object[]> {


    public final OrgSelectFieldView provider;

    public RelationRequestCallback(OrgSelectFieldView provider) {

        this.provider = provider;
    }


    @Override
    public void onFail(ApiException e) {
        // Any failure wipes the whole selection state and stores an empty value before the display
        // and dependents refresh.
        provider.selectedOptions.clear();
        provider.selectedEntities.clear();
        provider.whiteList.clear();
        provider.blackList.clear();
        provider.displayValue = null;
        provider.field.getValue().setValue("");
        provider.updateDisplayValue();
        provider.refreshRelatedFields();
        provider.refreshExpression();
    }

    @Override
    public void onSuccess(Object[] objects) {
        // A field that needs relation requests takes the result only when exactly one option comes
        // back; with zero or several options its current selection is kept.
        if (FieldUtil.isNeedSendRelationRequest(provider.field)) {
            provider.field.isNeedSendRelationRequest = true;
            List<FlowCustomClass.Option> options = (List<FlowCustomClass.Option>) objects[1];
            if (options != null && options.size() == 1) {
                provider.selectedOptions.clear();
                provider.selectedEntities.clear();
                provider.whiteList.clear();
                provider.blackList.clear();
                provider.displayValue = null;
                provider.selectedOptions.addAll(options);
                FlowCustomClass.Option option = options.get(0);
                provider.parseSelectedValue(option.value);
                provider.refreshRelatedFields();
                provider.refreshExpression();
            }
        } else {

            // Otherwise the result applies only if this field is in the cache's clear-control
            // list. There a single option is selected and any other count clears the value; fields
            // outside the list are left unchanged.
            List<String> allClearControlFields = FlowCache.getInstance().getClearControlFields();
            if (allClearControlFields != null && allClearControlFields.size() > 0 && allClearControlFields.contains(provider.field.getSchema().getId())) {
                provider.field.isNeedSendRelationRequest = true;
                provider.selectedOptions.clear();
                provider.selectedEntities.clear();
                provider.whiteList.clear();
                provider.blackList.clear();
                provider.displayValue = null;

                List<FlowCustomClass.Option> options = (List<FlowCustomClass.Option>) objects[1];
                // 如果返回数据有且仅有一条，直接选中
                if (options != null && options.size() == 1) {
                    provider.selectedOptions.addAll(options);
                    provider.parseSelectedValue(options.get(0).value);
                } else {
                    provider.field.getValue().setValue("");
                    provider.updateDisplayValue();
                }

                provider.refreshRelatedFields();
                provider.refreshExpression();

            }
        }
    }
}
