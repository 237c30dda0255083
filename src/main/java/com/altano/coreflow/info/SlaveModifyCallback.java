/*
 * Handles the server reply to saving an edited sub-form record from InfoSlaveModifyActivity. On
 * success it copies the activity's edited fields into the cached item, stores it back in
 * SlaveCache under the same id, and finishes the activity with RESULT_OK; on failure it hides
 * progress and reports the error.
 */
package com.altano.coreflow.info;

import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.flowbase.model.slave.SlaveItem;

import static android.app.Activity.RESULT_OK;

/**
 * Description:子表单详情 修改
 */
public class SlaveModifyCallback extends AyResponseCallback<String> {
    public final InfoSlaveModifyActivity activity;
    public final boolean saveAndNext;

    public SlaveModifyCallback(InfoSlaveModifyActivity activity, boolean saveAndNext) {
        this.activity = activity;
        this.saveAndNext = saveAndNext;
    }

    @Override
    public void onSuccess(String model) {
        SlaveItem slaveItem = SlaveCache.getInstance().getSlaveItem(activity.slaveItemId);
        slaveItem.fields = activity.slaveItem.fields;
        // With saveAndNext, the result intent's modifyNext extra tells the caller whether to open
        // the following record (true) or that this was the last one (false); a plain save returns
        // no extras.
        if (saveAndNext) {
            if (activity.modifyNext) {
                activity.showToast(activity.getString(CoreFlowStringResourceIds.saveSuccess));
                SlaveCache.getInstance().slaveItems.put(activity.slaveItemId, slaveItem);
                // 下一条
                Intent intent = new Intent();
                intent.putExtra("modifyNext", true);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            } else {
                activity.showToast(CoreFlowStringResourceIds.saveSuccessLast);
                SlaveCache.getInstance().slaveItems.put(activity.slaveItemId, slaveItem);
                Intent intent = new Intent();
                intent.putExtra("modifyNext", false);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        } else {
            activity.showToast(activity.getString(CoreFlowStringResourceIds.saveSuccess));
            SlaveCache.getInstance().slaveItems.put(activity.slaveItemId, slaveItem);
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
        // Error code 1006 is shown as a prohibited-submit dialog with the server message, and any
        // other error only gets a toast.
        if (e.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        } else {
            activity.showToast(e.message);
        }
    }
}
