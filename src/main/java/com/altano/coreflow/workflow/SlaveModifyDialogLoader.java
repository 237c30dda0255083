/*
 * When the flag at index 0 is true, fetches the workflow form app settings for the node's
 * workflow, version and slave id, and maps them through SlaveInfoApplier together with the
 * original params. A false flag re-emits the params unchanged and skips the request.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveModifyDialogLoader implements Function<Object[], Observable<Object[]>> {

    public final FlowSlaveModifyDialogActivity activity;

    public SlaveModifyDialogLoader(FlowSlaveModifyDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Object[] params) throws Exception {
        if ((boolean) params[0]) {
            return InfoViewHelper.fetchFormAppSetting(activity.mainAppInfo.getEntId(),"workflow", activity.node.workflow_id, activity.node.version_id, activity.slaveId)
                    .map(new SlaveInfoApplier(this, params));
        }else {
            return Observable.just(params);
        }
    }
}
