/*
 * Chooses the remote call that saves the info detail, for an RxJava flatMap after verification. A
 * record without an instance id is created with addInfoData and its reply goes through
 * InstanceIdMapper. An existing record is sent with updateInfoData and its reply is replaced
 * through InfoConstantTrueMapper.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDataUtil;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class InfoDetailSaveMapper implements Function {
    public final InfoDetailActivity activity;

    public InfoDetailSaveMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        Boolean verified = (Boolean) o;
        Observable<String> saveObb = null;
        // An empty instance id means the record does not exist on the server yet, so it must be
        // created rather than updated.
        if (FormDataUtil.isEmptyInstanceId(activity.infoNode.instance_id)) {
            String op = "add";
            saveObb = FlowDataRemoteApi.addInfoData(activity.entId, activity.nodeId, activity.infoNode.workflow_id, "", "", activity.infoNode.fields, op)
                    .map(new InstanceIdMapper(this));
        } else {
            // An existing instance still reports "add" when the activity's action is 1, and "edit"
            // for any other action.
            String op = 1 == activity.action ? "add" : "edit";
            saveObb = FlowDataRemoteApi.updateInfoData(activity.entId, activity.nodeId, activity.infoNode.instance_id, activity.infoNode.workflow_id, "", "", activity.infoNode.fields, op)
                    .map(new InfoConstantTrueMapper(this));
        }

        return saveObb;
    }
}
