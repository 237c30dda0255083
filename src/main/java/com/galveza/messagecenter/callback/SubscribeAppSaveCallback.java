/*
 * Handles saving one app's reminder types on the manager screen. On success it hides progress,
 * shows a saved toast and copies each edited item's status onto the target item with the same id.
 * It then dismisses the bottom sheet. On failure it shows the error message, hides progress and
 * dismisses the sheet, leaving the target items unchanged. When the dialog is null, nothing is
 * dismissed.
 */
package com.galveza.messagecenter.callback;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.SubscribeAppManagerActivity;
import com.galveza.messagecenter.models.SubscribeType.SubscribeTypeItem;

import java.util.List;

/**
 * 保存单个公众号消息提醒。更新单个APP状态
 */
public class SubscribeAppSaveCallback extends AyResponseCallback<String> {
    private final SubscribeAppManagerActivity activity;

    /**
     * Edited items whose status values are written back on success.
     */
    private final List<SubscribeTypeItem> sourceItems;
    /**
     * Items that receive the saved status. An item with no id match in sourceItems keeps its
     * previous status.
     */
    private final List<SubscribeTypeItem> targetItems;

    private final BottomSheetDialog dialog;

    public SubscribeAppSaveCallback(SubscribeAppManagerActivity activity, List<SubscribeTypeItem> sourceItems, List<SubscribeTypeItem> targetItems, BottomSheetDialog dialog) {
        this.activity = activity;
        this.sourceItems = sourceItems;
        this.targetItems = targetItems;
        this.dialog = dialog;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
        activity.hideProgress();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String res) {
        super.onSuccess(res);
        activity.hideProgress();
        ToastUtil.getInstance().showToast(R.string.qy_resource_save_success, ToastUtil.TOAST_TYPE.SUCCESS);
        // 更新源数据
        for (SubscribeTypeItem sourceItem : sourceItems) {
            // For each source item this scans the target list and breaks at the first id match, so
            // only the first of any repeated target ids is updated. For example, source {3: false}
            // and target {3: true, 4: true} become target {3: false, 4: true}.
            for (SubscribeTypeItem targetItem : targetItems) {
                if (sourceItem.getId().equals(targetItem.getId())) {
                    targetItem.setStatus(sourceItem.isStatus());
                    break;
                }
            }
        }
        // The sheet is dismissed only after the status copy, so when it closes the target items
        // already hold the saved values.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
