/*
 * Routes operate events from InfoOperateHandler back to InfoDetailActivity. Result codes, pay,
 * comment, edit, save, delete and data changes each become a call on the activity. The activity
 * reference is the only state it holds.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;

public class InfoDetailOperateListener extends InfoOperateHandler {
    public final InfoDetailActivity activity2;

    public InfoDetailOperateListener(InfoDetailActivity activity) {
        activity2 = activity;
    }

    /**
     * Only result code 2 closes the screen with RESULT_OK; any other code is ignored.
     */
    @Override
    public void onResultCode(int resultCode) {
        if (resultCode == 2) {
            activity2.setResult(Activity.RESULT_OK);
            activity2.finish();
        }
    }

    /**
     * A paid record only shows a toast. Otherwise pay loads data the same way save does.
     */
    @Override
    public void onPayClick() {
        if (activity2.paymentSuccess) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.alreadyPaidTip);
        } else {
            InfoDetailActivity.loadData(activity2);
        }
    }

    @Override
    public void onCommentClick() {
        InfoDetailActivity.openMsgCenterDetail(activity2);
    }

    @Override
    public void onEditClick() {
        InfoDetailActivity.resetToEdit(activity2);
    }

    @Override
    public void onSaveClick() {
        InfoDetailActivity.loadData(activity2);
    }

    /**
     * The delete extra is set only when the caller asked for a callback, and the screen closes
     * either way.
     */
    @Override
    public void onDeleteSuccess() {
        if (activity2.needCallback) {
            Intent intent = new Intent();
            intent.putExtra("delete", true);
            activity2.setResult(Activity.RESULT_OK, intent);
        }
        activity2.finish();
    }

    /** The record changed on the server (a business button, a reminder read): shown again, and the caller told. */
    @Override
    public void onDataChanged() {
        if (activity2.isFinishing()) {
            return; // deleted: the screen closes with its own result
        }
        // RESULT_OK is set only when a callback is wanted, and the detail reloads either way.
        if (activity2.needCallback) {
            activity2.setResult(Activity.RESULT_OK);
        }
        activity2.loadDetail();
    }

    @Override
    public void onFieldsRefreshed() {
        activity2.refreshOperateButtons();
    }
}
