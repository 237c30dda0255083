/*
 * After identifier fields pass their check on the child detail screen, it acts on the owner's
 * forceReload flag. When set, it reloads the child flow node. Otherwise it saves the node as a
 * draft with the checked table ids and hands the main-thread response to ChildSubmitCallback.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class IdentifierCheckedSaveCallback implements IdentifierCheckUtil.CheckIdentifierCallback {
    public final FieldIdentifierCheckFunction saveState;

    public IdentifierCheckedSaveCallback(FieldIdentifierCheckFunction _that){
        saveState=_that;
    }
    /**
     * 标识字段检测成功
     */
    @Override
    public void checkSuccess(List<String> table_ids) {
        if(saveState.owner.forceReload){
            FlowChildDetailActivity.loadChildFlowNode(saveState.owner.activity,saveState.node);
        }else{
            FlowChildDetailActivity activity=saveState.owner.activity;
            // Draft save with action "save" and the table ids that passed the check.
            FlowDataRemoteApi.saveDraftNode(activity.entId, "", saveState.node, "save", table_ids)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new ChildSubmitCallback(activity, activity));
        }
    }
}
