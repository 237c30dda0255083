/*
 * After the identifier check passes, shows progress and sends the edited slave item's fields to
 * the remote update. The result is delivered on the main thread to SlaveModifyCallback along with
 * the holder's saveAndNext flag.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SlaveModifyCheckCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

    public final InfoSlaveModifyActivity.SlaveModifyHolder callback;

    public SlaveModifyCheckCallback(InfoSlaveModifyActivity.SlaveModifyHolder callback) {
        this.callback = callback;
    }

    @Override
    public void checkSuccess(List<String> list) {
        callback.activity.showProgress();
        // Argument order is the enterprise id, the slave table id, the item id, then the node's
        // workflow, instance and node ids, the fields, and an empty last argument.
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
                .subscribe(new SlaveModifyCallback(callback.activity,callback.saveAndNext));
    }
}
