/*
 * Sits in the child detail load chain as a raw Function over an Object[] tuple: index 0 is a
 * boolean flag and index 1 the FlowNode. The whole tuple, not just the node, goes to
 * FieldIdentifierCheckFunction, so later steps still see every element.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

/**
 * Maps the loaded tuple for the child detail screen. When objs[0] is true and the node carries
 * identifier fields, it checks them remotely before passing on. In every other case the tuple goes
 * on unchanged.
 */
public class ChildDetailIdentifierCheckMapper implements Function {
    public final boolean forceReload;
    /**
     * Read for its entId, which scopes the remote check.
     */
    public final FlowChildDetailActivity activity;

    public ChildDetailIdentifierCheckMapper(FlowChildDetailActivity activity, boolean forceReload) {

        this.activity = activity;
        this.forceReload = forceReload;
    }

    @Override
    public Object apply(Object o) {

        // The tuple arrives as a plain Object and is cast back here, so the previous step must
        // emit an Object[].
        Object[] objs = (Object[]) o;

        // Unboxing cast: objs[0] must be a non-null Boolean.
        boolean md5Ok = (boolean) objs[0];
        if (md5Ok) {
            FlowNode flowNode = (FlowNode) objs[1];

            String recordId;
            // An empty master record id is sent as "-1", so the remote check always gets a record
            // id.
            if (TextUtils.isEmpty(flowNode.getMasterRecordId())) {
                recordId = "-1";
            } else {
                recordId = flowNode.getMasterRecordId();
            }

            // The table id comes from the first field only. With no fields, tableId stays null and
            // the check is skipped.
            String tableId = null;
            if (flowNode.fields != null && !flowNode.fields.isEmpty())
                tableId = flowNode.fields.get(0).getTable_id();

            if (!TextUtils.isEmpty(tableId)) {

                // The map is built from all of the node's fields, while tableId came from the
                // first field alone.
                Map<String, String> identifierFieldMap = FieldFilterUtil.filterIdentifierFieldMap(flowNode.fields);

                // An empty map means there is nothing to check, so the tuple falls through
                // unchanged.
                if (!identifierFieldMap.isEmpty()) {
                    // The result is observed on the scheduler from AndroidSchedulers.mainThread() so that
                    // FieldIdentifierCheckFunction can touch the activity. Then it moves back to
                    // IO for later steps.
                    return FlowDataRemoteApi.validateIdentifierRepeat(activity.entId, tableId, recordId, identifierFieldMap)
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new FieldIdentifierCheckFunction(this, flowNode, objs))
                            .observeOn(Rx.createIOScheduler());
                }

            }

        }


        // This covers a failed md5 flag, a missing table id and no identifier fields.
        return Observable.just(objs);
    }
}
