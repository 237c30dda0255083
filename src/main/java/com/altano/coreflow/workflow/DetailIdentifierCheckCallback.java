/*
 * Continues a pending detail submission once identifier fields pass their check. When the owner's
 * enabled flag is set, it processes the node through the detail activity. Otherwise it saves the
 * node as a draft with the checked table ids.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DetailIdentifierCheckCallback implements IdentifierCheckUtil.CheckIdentifierCallback {
    public final FieldIdentifierFilterFunction pendingSubmit;

    public DetailIdentifierCheckCallback(FieldIdentifierFilterFunction func){
        pendingSubmit=func;
    }

    /**
     * 标识字段检测成功
     */
    @Override
    public void checkSuccess(List<String> table_ids) {
        if(pendingSubmit.owner.enabled){
            FlowDetailActivity.processNode(pendingSubmit.owner.activity,pendingSubmit.node);
        }else{
            FlowDetailActivity activity=pendingSubmit.owner.activity;
            // Draft save with action "save"; the response is observed on the main thread and
            // handled by DetailSubmitCallback.
            FlowDataRemoteApi.saveDraftNode(activity.entId, activity.realHandler,
                                            pendingSubmit.node, "save", table_ids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailSubmitCallback(activity, activity, null));
        }
    }
}
