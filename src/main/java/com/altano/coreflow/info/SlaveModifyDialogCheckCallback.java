/*
 * Dialog form of the slave modify check: once the identifier check passes, sends the slave item's
 * fields to the remote update and hands the main-thread result to SlaveModifyDialogCallback with
 * the saveAndNext flag.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SlaveModifyDialogCheckCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

    public final InfoSlaveModifyDialogActivity.SlaveModifyDialogHolder callback;

    public SlaveModifyDialogCheckCallback(InfoSlaveModifyDialogActivity.SlaveModifyDialogHolder callback) {
        this.callback = callback;

    }

    @Override
    public void checkSuccess(List<String> list) {
        // Unlike SlaveModifyCheckCallback, no progress indicator is shown before the request, and
        // the activity fills both of SlaveModifyDialogCallback's first two parameters.
        FlowDataRemoteApi
                .updateInfoData(callback.activity.mainAppInfo.getEntId(),
                        callback.activity.slave.slaveId,
                        callback.activity.slaveItem.id,
                        callback.activity.node.workflow_id,
                        callback.activity.node.instance_id,
                        callback.activity.node.node_id,
                        callback.activity.slaveItem.fields,
                        "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SlaveModifyDialogCallback(callback.activity, callback.activity, callback.saveAndNext));
    }
}
