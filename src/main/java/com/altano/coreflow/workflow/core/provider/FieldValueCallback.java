/*
 * Response callback that stores the returned string as the OrgSelectFieldView's field value, then
 * restores the selection from it and refreshes the text, the related fields and the expression, in
 * that order; failures go to the base class.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class FieldValueCallback extends AyResponseCallback<String> {
    public final OrgSelectFieldView provider;

    public FieldValueCallback(OrgSelectFieldView provider) {
        this.provider = provider;
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
    }

    @Override
    public void onSuccess(String s) {
        provider.field.getValue().setValue(s);
        provider.restoreFromFieldValue();
        provider.refreshTextView();
        provider.refreshRelatedFields();
        provider.refreshExpression();
    }
}
