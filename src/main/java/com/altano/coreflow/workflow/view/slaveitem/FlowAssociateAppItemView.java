/*
 * Renders one row of associated-app data inside a workflow node and wires up its actions. onBind
 * builds the edit and delete operations that the current node allows and binds them next to the
 * shown field values. A row tap, or an edit, opens the child record through the app center
 * service, each with its own action value. A delete asks for confirmation and then calls
 * FlowDataRemoteApi.removeAppLinks, whose result goes to FlowAssociateAppCallback. Every page
 * opened here reports back through an RxResultInfo handler that forwards only RESULT_OK data to
 * handleResult.
 */
package com.altano.coreflow.workflow.view.slaveitem;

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

/**
 * 关联数据cell
 *
 */
public class FlowAssociateAppItemView extends SlaveItemView implements View.OnClickListener {
    
    public FlowAssociateAppItemView(Context context) {
        super(context);
    }

    public FlowAssociateAppItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowAssociateAppItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onBind() {
        // 获取操作列表，目前仅支持编辑和删除操作
        ArrayList<Operate> operates = new ArrayList<>();
        // Only the current node gets operations; any other node leaves the list empty, so
        // bindOperateButtons receives no actions.
        if (node.is_current_node) {
            if (canEdit()) {
                operates.add(new Operate("EDIT",
                        getResources().getString(CoreFlowStringResourceIds.operateEdit)));
            }
            if (canDelete()) {
                operates.add(new Operate("DELETE",
                        getResources().getString(CoreFlowStringResourceIds.operateDelete)));
            }
        }
        
        // 绑定数据
        InfoOperateHandler operateHandler = new InfoOperateHandler() {
            
            @Override
            public void onEditClick() {
                // Both handler callbacks check FastClickUtil first, so a quick double tap does not
                // open two pages or two dialogs.
                if (!FastClickUtil.isFastDoubleClick()) {
                    openViewPage();
                }
            }
            
            @Override
            public void showDeleteDialog() {
                if (!FastClickUtil.isFastDoubleClick()) {
                    showDeleteConfirm();
                }
            }
        };
        operateHandler.activity = activity;
        // The activity must implement LabelProvider, or this cast throws ClassCastException.
        operateHandler.entityId = ((LabelProvider) activity).getLabel();
        // Values to show are taken from associateData using the slave's associateShowFieldList.
        List<String> showFieldOrder = InfoViewHelper.extractAssociateValues(slaveItem.associateData, slave.associateShowFieldList);
        InfoViewHelper.bindOperateButtons(contentLayout, showFieldOrder, operates, operateHandler);
    }

    @Override
    public void onItemClicked() {
        // Here it is the view's Context, not the activity field, that must implement
        // LabelProvider.
        String entId = ((LabelProvider) getContext()).getLabel();
        Object params;
        // A workflow child opens with a FlowParam that also carries the slave name as title. Any
        // other child type opens with an InfoParam using action 2 and a result callback. Both pass
        // the child app id, the entity id and this item's id as the instance id.
        if ("workflow".equals(slave.childType)) {
            FlowParam param = new FlowParam(activity, slave.childAppId);
            param.setEntId(entId);
            param.setTitle(slave.slaveName);
            param.setInstanceId(slaveItem.id);
            params = param;
            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(params, info -> onWorkflowResult(info));
        } else {
            InfoParam param = new InfoParam(activity, slave.childAppId);
            param.setEntId(entId);
            param.setInstanceId(slaveItem.id);
            param.setAction(2);
            param.setNeedCallback(true);
            params = param;
            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(params, info -> onInfoResult(info));
        }
    }
    
    /**
     * 打开明细维护详情页面
     */
    public final void openViewPage() {
        // Uses the same parameters as the non-workflow tap in onItemClicked, except action 0, and
        // sends the result to onViewResult.
        String entId = ((LabelProvider) getContext()).getLabel();
        InfoParam param = new InfoParam(activity, slave.childAppId);
        param.setEntId(entId);
        param.setInstanceId(slaveItem.id);
        param.setAction(0);
        param.setNeedCallback(true);
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, info -> onViewResult(info));
    }
    
    private void onViewResult(RxResultInfo info) {
        // A null result, or any code other than RESULT_OK, is ignored. The three result handlers
        // differ only in which navigation started them.
        if (info != null && info.getResultCode() == Activity.RESULT_OK) {
            Intent data = info.getData();
            handleResult(data);
        }
    }
    
    private void onWorkflowResult(RxResultInfo info) {
        if (info != null && Activity.RESULT_OK == info.getResultCode()) {
            Intent data = info.getData();
            handleResult(data);
        }
    }
    
    private void onInfoResult(RxResultInfo info) {
        if (info != null && Activity.RESULT_OK == info.getResultCode()) {
            Intent data = info.getData();
            handleResult(data);
        }
    }
    
    /**
     * 显示删除确认框
     */
    public final void showDeleteConfirm() {
        // The positive button carries the cancel label and only dismisses. The negative button
        // carries the confirm label and starts the removal.
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(CoreFlowStringResourceIds.deleteConfirmMessage);
        dialog.setPositiveButton(getResources().getString(CoreFlowStringResourceIds.cancel), v -> dialog.dismiss());
        dialog.setNegativeButton(getResources().getString(CoreFlowStringResourceIds.confirm), v -> onDeleteConfirmed(dialog, v));
    }
    
    public final void onDeleteConfirmed(AlertDialog dialog, View v) {
        // The dialog closes before progress is shown. FlowAssociateAppCallback hides that progress
        // again on both success and failure.
        dialog.dismiss();
        activity.showProgress();
        String entId = ((LabelProvider) getContext()).getLabel();
        // Removes exactly one link, this item's id, scoped by the workflow id, master record,
        // instance, child app, child type and node.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(slaveItem.id);
        FlowDataRemoteApi.removeAppLinks(entId, "workflow", node.workflow_id, node.getMasterRecordId(),
                        node.instance_id, slave.childAppId, slave.childType, node.node_id, ids)
                .subscribe(new FlowAssociateAppCallback(this));
    }
}
