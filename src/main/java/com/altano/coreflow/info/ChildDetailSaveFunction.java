/*
 * Last request of InfoChildDetailActivity's submit chain. Which call it makes depends on whether
 * the node has an instance id yet, and both branches report the string "true" to the callback.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDataUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Saves the child record: a new one is added under its master record (and keeps the id the server
 * gives it), an existing one is updated.
 */
public class ChildDetailSaveFunction implements Function<Boolean, Observable<String>> {
    public final InfoChildDetailActivity activity;

    public ChildDetailSaveFunction(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> apply(Boolean ignored) {
        if (FormDataUtil.isEmptyInstanceId(activity.infoNode.instance_id)) {
            // The master record and table ids tie the new row to its parent record.
            return FlowDataRemoteApi.addInfoData(activity.entId, activity.tableId, activity.infoNode.workflow_id,
                            activity.masterRecordId, activity.masterTableId, activity.infoNode.fields, "add")
                    .map(ids -> {
                        // Writing the new id back means a second submit from the same screen takes
                        // the update branch instead of adding the row again.
                        activity.infoNode.instance_id = ids[0];
                        return "true";
                    });
        }
        return FlowDataRemoteApi.updateInfoData(activity.entId, activity.tableId, activity.infoNode.instance_id,
                        activity.infoNode.workflow_id, activity.masterRecordId, activity.masterTableId, activity.infoNode.fields, "edit")
                .map(s -> "true");
    }
}
