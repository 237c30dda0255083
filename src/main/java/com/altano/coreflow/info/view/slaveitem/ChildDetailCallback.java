/*
 * Response callback for the edit request started from the operate menu in InfoSubappItemView. Both
 * paths hide the activity's progress indicator. On success it builds the child row's field values
 * and an InfoParam, then asks the app center service to open the child detail dialog. A RESULT_OK
 * reply from that dialog is handed back to the item view's handleResult.
 */
package com.altano.coreflow.info.view.slaveitem;

import android.app.Activity;
import android.content.Context;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.AnimIds;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

// Opens the child detail dialog once the edit request succeeds.
public class ChildDetailCallback extends AyResponseCallback<String> {
  public final InfoSubappItemView itemView;

  public ChildDetailCallback(InfoSubappItemView view) {
    itemView = view;
  }

  @Override
  public void onSuccess(String result) {
    openChildDialog();
  }

  @Override
  public void onFail(ApiException e) {
    itemView.activity.hideProgress();
    // Error code 1006 gets the prohibited-submit dialog; every other code becomes a plain toast.
    if (e.code == 1006) {
      // 禁止提交
      FormDialogUtil.showProhibitedSubmit(itemView.getContext(), e.message);
    } else {
      itemView.activity.showToast(e.message);
    }
  }

  /**
   * Also called directly, not only from onSuccess, so it hides the progress itself.
   */
  public void openChildDialog() {
    itemView.activity.hideProgress();

    // Workflow children get no dialog here; only other child types continue.
    if (!"workflow".equals(itemView.slave.childType)) {
      Context context = itemView.getContext();
      InfoSubappItemView view = itemView;
      ArrayList<SlaveItemField> slaveItemFieldList = new ArrayList<>();
      if ("workflow".equals(view.slave.childType)) {
        slaveItemFieldList.addAll(
            InfoViewHelper.buildSubappSlaveItems(
                context, view.slaveItem.flowData, view.fieldList, view.slaveItem.disable != 0));
      } else {
        slaveItemFieldList.addAll(
            InfoViewHelper.buildSlaveItems(
                context, view.slaveItem.fields, view.fieldList, view.slaveItem.disable != 0));
      }
      // The context must implement LabelProvider or this cast throws; its label becomes the entity
      // id.
      String entId = ((LabelProvider)context).getLabel();

      InfoParam infoParam = new InfoParam(view.activity, view.slave.childAppId);
      infoParam.setEntId(entId);
      // Action 0 is used for this dialog, while a plain tap in InfoSubappItemView opens the detail
      // page with action 2.
      infoParam.setAction(0);
      infoParam.setInstanceId(view.slaveItem.id);
      // The delete button in the dialog follows the item view's own canDelete rule.
      infoParam.setDeleteBtnVisible(view.canDelete());
      infoParam.setMasterTableId(view.node.node_id);
      infoParam.setMasterRecordId(view.node.instance_id);
      infoParam.setSlaveItemValueList(slaveItemFieldList);
      infoParam.setCustomAnim(true);
      infoParam.setEnterAnim(AnimIds.child_dialog_slide_in_up);
      infoParam.setExitAnim(0);

      AppCenterServiceUtil.getAppConfigManagerService().navigateChildDetailDialogPage(infoParam,
          (rxResultInfo)-> {
            onDialogResult(rxResultInfo);
          });
    }
  }

  private void onDialogResult(RxResultInfo rxResultInfo) {
    // A null result, a cancel or any other result code is dropped silently; the data may still be
    // null when passed on.
    if (rxResultInfo == null || rxResultInfo.getResultCode() != Activity.RESULT_OK) {
      return;
    }
    itemView.handleResult(rxResultInfo.getData());
  }
}
