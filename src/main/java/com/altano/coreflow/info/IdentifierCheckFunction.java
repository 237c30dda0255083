/*
 * Step of InfoSlaveDetailActivity's submit chain, reached through IdentifierFilterFunction, that
 * turns the ids reported as taken into a go or a stop. It matches those ids to the activity's
 * fields; an empty match lets the chain continue. Otherwise the prompts are shown and the save is
 * started later from their callback through submitFields, which opens the modify screen only when
 * the save reports true.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Sub-table row detail: shows the identifier fields whose values are taken already; yields true
 * only when none are. When the user goes on past the prompts, the row is saved from there.
 */
public class IdentifierCheckFunction implements Function<List<String>, Boolean> {
    public final IdentifierFilterFunction owner;

    public IdentifierCheckFunction(IdentifierFilterFunction owner) {
        this.owner = owner;
    }

    @Override
    public Boolean apply(List<String> failIds) {
        final InfoSlaveDetailActivity activity = owner.activity;
        List<Field> failFields = FieldFilterUtil.failIdentifierField(activity.fields, failIds);
        if (failFields.isEmpty()) {
            return true;
        }
        // The prompt receives the fields, the full failIds and a start index of 0; its callback
        // ignores the ids it gets and just runs the save.
        IdentifierCheckUtil.showFailField(activity, failFields, failIds, 0, ids ->
                activity.submitFields()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AyResponseCallback<Boolean>(activity) {
                            @Override
                            public void onSuccess(Boolean saved) {
                                if (saved) {
                                    activity.openModifyActivity();
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                activity.showToast(e.message);
                            }
                        }));
        // This run of the chain stops here; the save, if any, comes from the prompt.
        return false;
    }
}
