/*
 * An item view for one associated-app record in a slave list. onBind works out which operations
 * are allowed and wires edit to the detail page and delete to a confirmation dialog. Confirming
 * the dialog calls removeAppLinks for this single record. Tapping the item opens a workflow or
 * info detail page, depending on the child type. Whenever a page returns RESULT_OK, its intent is
 * passed to handleResult.
 */
package com.altano.coreflow.info.view.slaveitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.Operate;
import com.galveza.view.AlertDialog;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoAssociateAppItemView extends SlaveItemView {
    public static final int DEFAULT_INDEX = 0;

    public InfoAssociateAppItemView(Context context) {
        super(context);
    }

    public InfoAssociateAppItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoAssociateAppItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Closes the dialog, shows progress and asks the server to unlink just this item's id. The
     * context must implement LabelProvider for the enterprise id, otherwise the cast throws
     * ClassCastException. AssociateCallback receives the outcome.
     */
    public final void onDeleteConfirmed(AlertDialog dialog, View view) {
        dialog.dismiss();
        activity.showProgress();
        String entId = ((LabelProvider) getContext()).getLabel();
        List<String> instanceIds = new ArrayList<>();
        instanceIds.add(slaveItem.id);
        FlowDataRemoteApi.removeAppLinks(entId, "information", node.workflow_id, node.instance_id, "", slave.childAppId, slave.childType, node.node_id, instanceIds)
                .subscribe(new AssociateCallback(InfoAssociateAppItemView.this));
    }

    /**
     * Serves the edit operation by opening the info detail page with action 0 and a result
     * callback. A plain item tap uses action 2 instead.
     */
    public final void openDetailPage() {
        String entId = ((LabelProvider) getContext()).getLabel();
        InfoParam param = new InfoParam(activity, slave.childAppId);
        param.setEntId(entId);
        param.setInstanceId(slaveItem.id);
        param.setAction(0);
        param.setNeedCallback(true);
        AppCenterServiceUtil.getAppConfigManagerService()
                .navigateDetailPage(param, info -> onDetailResult(info));
    }

    @Override
    public void onBind() {
        ArrayList<Operate> operates = new ArrayList<>();
        // Operations are offered only on the current node. Workflow children can at most be
        // deleted. Other children can get edit and delete, each gated by its own permission check,
        // so the list may end up empty.
        if (node.is_current_node) {
            if ("workflow".equals(slave.childType)) {
                if (canDelete()) {
                    operates.add(new Operate("DELETE", getResources().getString(CoreFlowStringResourceIds.deleteText)));
                }
            } else {
                if (canEdit()) {
                    operates.add(new Operate("EDIT", getResources().getString(CoreFlowStringResourceIds.editText)));
                }
                if (canDelete()) {
                    operates.add(new Operate("DELETE", getResources().getString(CoreFlowStringResourceIds.deleteText)));
                }
            }
        }
        // Both overrides drop taps that FastClickUtil reports as a fast double click, so a quick
        // double tap opens only one dialog or page.
        InfoOperateHandler handler = new InfoOperateHandler() {
            @Override
            public void showDeleteDialog() {
                if (!FastClickUtil.isFastDoubleClick()) {
                    InfoAssociateAppItemView.this.showDeleteDialog();
                }
            }

            @Override
            public void onEditClick() {
                if (!FastClickUtil.isFastDoubleClick()) {
                    openDetailPage();
                }
            }
        };
        handler.activity = activity;
        // The handler's entity id is read from the activity, which must implement LabelProvider
        // just as the view's context does.
        handler.entityId = ((LabelProvider) handler.activity).getLabel();
        // The values shown come from the item's associate data, filtered by the slave's list of
        // fields to show.
        List<String> showFieldList = InfoViewHelper.extractAssociateValues(slaveItem.associateData, slave.associateShowFieldList);
        InfoViewHelper.bindOperateButtons(contentLayout,
                showFieldList, operates, handler);
    }

    /**
     * This handler and the two below behave the same way: only RESULT_OK reaches handleResult, and
     * cancelled returns are ignored.
     */
    private void onDetailResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK) {
            Intent data = info.getData();
            handleResult(data);
        }
    }

    private void onWorkflowResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK) {
            Intent data = info.getData();
            handleResult(data);
        }
    }

    private void onInfoResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK) {
            Intent data = info.getData();
            handleResult(data);
        }
    }

    @Override
    public void onItemClicked() {
        String entId = ((LabelProvider) getContext()).getLabel();
        // Workflow children open through a FlowParam titled with the slave's name. Every other
        // child type opens an info page with action 2 and a result callback.
        if ("workflow".equals(slave.childType)) {
            FlowParam flowParam = new FlowParam(activity, slave.childAppId);
            flowParam.setEntId(entId);
            flowParam.setTitle(slave.slaveName);
            flowParam.setInstanceId(slaveItem.id);

            AppCenterServiceUtil.getAppConfigManagerService()
                    .navigateDetailPage(flowParam, info -> InfoAssociateAppItemView.this.onWorkflowResult(info));
        } else {
            InfoParam param = new InfoParam(activity, slave.childAppId);
            param.setEntId(entId);
            param.setInstanceId(slaveItem.id);
            param.setAction(2);
            param.setNeedCallback(true);
            AppCenterServiceUtil.getAppConfigManagerService()
                    .navigateDetailPage(param, info -> InfoAssociateAppItemView.this.onInfoResult(info));
        }
    }

    /**
     * The positive button carries the cancel text and only dismisses the dialog. The negative
     * button carries the confirm text and runs onDeleteConfirmed.
     */
    public final void showDeleteDialog() {
        AlertDialog deleteDialog = new AlertDialog(activity);
        deleteDialog.setTipTextGravity(Gravity.CENTER);
        deleteDialog.setMessage(CoreFlowStringResourceIds.deleteConfirmTip);
        deleteDialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.cancelText), v -> deleteDialog.dismiss());
        deleteDialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.confirmText), v1 ->
                onDeleteConfirmed(deleteDialog, v1));
    }
}
