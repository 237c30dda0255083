/*
 * Slave-item view for one child row of an info form. A child is either a workflow or another app.
 * onBind renders the row's fields and shows a more-actions icon only when hasOperateActions allows
 * it. Tapping the row opens the child detail page through the app center service, and the result
 * comes back to onChildResult or onWorkflowResult. The operate menu offers edit and delete for
 * non-workflow children. Edit first submits the master node's fields, and ChildDetailCallback then
 * opens the child dialog. Delete confirms, calls deleteInfoData and tells slaveItemChangeListener.
 * All of these read the inherited slave, slaveItem, node, fieldList and activity.
 */
package com.altano.coreflow.info.view.slaveitem;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import app.icon.IconManager;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.info.view.OperatePopupWindow;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.galveza.flowbase.util.FlowUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.view.AlertDialog;
import com.wkjack.rxresultx.RxResultInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class InfoSubappItemView extends SlaveItemView {

  @Override
  public void onBind() {
    // Workflow children take their values from slaveItem.flowData and other children from
    // slaveItem.fields. A nonzero disable flag marks the built fields as disabled.
    List<SlaveItemField> slaveItemFieldList = new ArrayList<>();
    if ("workflow".equals(slave.childType)) {
      slaveItemFieldList.addAll(InfoViewHelper.buildSubappSlaveItems(
          getContext(), slaveItem.flowData, fieldList, slaveItem.disable != 0));
    } else {
      slaveItemFieldList.addAll(InfoViewHelper.buildSlaveItems(
          getContext(), slaveItem.fields, fieldList, slaveItem.disable != 0));
    }

    // An empty string is passed instead of the icon when there are no actions. The last handler
    // shows a warning toast from wf_devmode_notice_1, and it is skipped on a fast double click.
    InfoViewHelper.bindSlaveItems(
        contentLayout,
        slaveItemFieldList,
        hasOperateActions() ? IconManager.resetLoader().getIcon("更多横") : "",
        (view -> {
          showOperateMenu(view);
        }),
        v -> {
          if (!FastClickUtil.isFastDoubleClick()) {
            ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.wf_devmode_notice_1, ToastUtil.TOAST_TYPE.WARNING);
          }
        });
  }

  @Override
  public void onItemClicked() {
    // The context must implement LabelProvider or this cast throws; its label is sent as the
    // entity id.
    String entId = ((LabelProvider) getContext()).getLabel();
    if ("workflow".equals(slave.childType)) {
      FlowData flowData = slaveItem.flowData;

      // Workflow children navigate with a FlowParam. Its title, instance, status and node or step
      // ids come from flowData, through PrimaryKeyUtils and FlowUtil.
      FlowParam flowParam = new FlowParam(activity, flowData.getWorkflow_id());
      flowParam.setEntId(entId);
      flowParam.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value()));
      flowParam.setInstanceId(flowData.getInstance_id());
      flowParam.setMasterTableId(node.node_id);
      flowParam.setMasterRecordId(node.instance_id);
      flowParam.setTableIds(slave.wf_tables);
      flowParam.setType(flowData.getType());
      flowParam.setStatus(flowData.getStatus());
      flowParam.setScId(flowData.getSc_id());
      flowParam.setLabelName(flowData.getType());
      flowParam.setNodeId(FlowUtil.getNodeId(flowData));
      flowParam.setNodeTitle(FlowUtil.getNodeTitle(flowData));
      flowParam.setNodeIds(FlowUtil.getAllNodeIds(flowData));
      flowParam.setStepId(FlowUtil.getStepId(flowData));

      AppCenterServiceUtil.getAppConfigManagerService()
          .navigateChildDetailPage(
              flowParam,
              (rxResultInfo) -> {
                onWorkflowResult(rxResultInfo);
              });

    } else {
      // Non-workflow children open with action 2, which differs from the action 0 used by
      // ChildDetailCallback's dialog.
      InfoParam infoParam = new InfoParam(activity, slave.childAppId);
      infoParam.setEntId(entId);
      infoParam.setAction(2);
      infoParam.setInstanceId(slaveItem.id);
      infoParam.setMasterTableId(node.node_id);
      infoParam.setMasterRecordId(node.instance_id);

      AppCenterServiceUtil.getAppConfigManagerService()
          .navigateChildDetailPage(
              infoParam,
              (rxResultInfo) -> {
                onChildResult(rxResultInfo);
              });
    }
  }

  // 显示操作菜单
  public final void showOperateMenu(View view) {
    // 子流程不允许编辑删除等等
    if ("workflow".equals(slave.childType)) {
      return;
    }
    // Edit is added before delete, and the list is empty when neither canEdit nor canDelete holds.
    List<Operate> operateList = new ArrayList<>();
    if (canEdit()) {
      operateList.add(new Operate("编辑3", getResources().getString(CoreFlowStringResourceIds.wf_devmode_notice_4)));
    }

    if (canDelete()) {
      operateList.add(new Operate("DELETE", getResources().getString(CoreFlowStringResourceIds.wf_devmode_notice_5)));
    }

    // The chosen entry comes back to onOperateSelected with its position and Operate.
    OperatePopupWindow operatePopupWindow =
        new OperatePopupWindow(activity, operateList, (index, o) -> onOperateSelected(index, o));

    if (!operatePopupWindow.isShowing()) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);

      // The popup is anchored to the top end of the screen, 10 dp in from the edge. Its vertical
      // offset is the view's on-screen y plus 25 dp, both converted with DensityUtil.dip2px.
      operatePopupWindow.showAtLocation(
          view,
          Gravity.END | Gravity.TOP,
          DensityUtil.dip2px(operatePopupWindow.activity, 10),
          (location[1] + DensityUtil.dip2px(operatePopupWindow.activity, 25)));
    } else {
      operatePopupWindow.dismiss();
    }
  }

  public final void onOperateSelected(int position, Object obj) {
    Operate operate = (Operate) obj;
    // These cases must match the type strings set in showOperateMenu; any other type is ignored.
    switch (operate.type) {
      case "编辑3":
        String entId = ((LabelProvider) getContext()).getLabel();

        // ChildDetailCallback hides this progress on both success and failure.
        activity.showProgress();
        // Sends the master node's fields with empty strings for the other arguments. Only a
        // successful reply leads to the child dialog.
        FlowDataRemoteApi.updateInfoData(
                entId,
                node.node_id,
                node.instance_id,
                node.workflow_id,
                "",
                "",
                node.fields,
                "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new ChildDetailCallback(InfoSubappItemView.this));

        break;

      case "DELETE":
        showDeleteConfirm();
        break;
      default:
        break;
    }
  }

  public final void showDeleteConfirm() {
    AlertDialog alertDialog = new AlertDialog(activity);
    alertDialog.setTipTextGravity(Gravity.CENTER);
    alertDialog.setMessage(CoreFlowStringResourceIds.flow_msg_delete_current_data);

    // The button labelled by wf_devmode_notice_14 only closes the dialog, and the one labelled
    // ri_confirm performs the deletion.
    alertDialog.setPositiveButton(getContext().getString(CoreFlowStringResourceIds.wf_devmode_notice_14), (v) -> {

        alertDialog.dismiss();
    });

    alertDialog.setNegativeButton(
        getContext().getString(CoreFlowStringResourceIds.ri_confirm),
        (v) -> {
          deleteSlaveItem(alertDialog, v);
        });
  }

  /**
   * Deletes only this row's id from the child table identified by slave.slaveId. On success the
   * listener is told to drop the item; on failure the progress is hidden with no message.
   */
  private void deleteSlaveItem(AlertDialog alertDialog, View v) {
    String entId = ((LabelProvider) getContext()).getLabel();
    ArrayList<String> rowIds = new ArrayList<>();
    rowIds.add(slaveItem.id);
    activity.showProgress();
    FlowDataRemoteApi.deleteInfoData(entId, node.workflow_id, slave.slaveId, rowIds, new AyResponseCallback(){

      @Override
      public void onSuccess(Object result) {
        activity.hideProgress();
        slaveItemChangeListener.onItemDeleted(slaveItem);
      }

      @Override
      public void onFail(ApiException e) {
        activity.hideProgress();
      }
    });

    // Dismissal happens as soon as the request is issued, before any reply arrives.
    alertDialog.dismiss();
  }

  public InfoSubappItemView(Context context) {
    super(context);
  }

  /**
   * Actions exist only for non-workflow children whose node is the current node, and at least one
   * of edit or delete must be permitted.
   */
  public boolean hasOperateActions() {
    if ("workflow".equals(slave.childType)) {
      return false;
    } else if (!node.is_current_node) {
      return false;
    } else {
      return canEdit() || canDelete();
    }
  }

  public InfoSubappItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public InfoSubappItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static final int DEFAULT_CODE;

  static {
    DEFAULT_CODE = 0;
  }

  /**
   * The result is ignored unless it is RESULT_OK with non-null data. Workflow children report the
   * whole item as changed; others pass the data to handleOperate.
   */
  public final void onChildResult(RxResultInfo rxResultInfo) {
    if (rxResultInfo == null
            || rxResultInfo.getResultCode() != Activity.RESULT_OK
            || rxResultInfo.getData() == null) {
      return;
    }
    if ("workflow".equals(slave.childType)) {
      slaveItemChangeListener.onItemChanged(slaveItem);
    } else {
      handleOperate(rxResultInfo.getData());
    }
  }

  /**
   * Uses the same checks as onChildResult. It is registered for workflow launches, so the workflow
   * branch is the one normally reached.
   */
  public final void onWorkflowResult(RxResultInfo rxResultInfo) {
    if (rxResultInfo == null
            || rxResultInfo.getResultCode() != Activity.RESULT_OK
            || rxResultInfo.getData() == null) {
      return;
    }
    if ("workflow".equals(slave.childType)) {
      slaveItemChangeListener.onItemChanged(slaveItem);
    } else {
      handleOperate(rxResultInfo.getData());
    }
  }


}
