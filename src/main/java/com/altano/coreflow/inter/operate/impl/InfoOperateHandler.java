/*
 * Turns toolbar operations on an information record into actions. onOperate switches on the
 * operation type and either opens another screen with the record's entId, appId, tableId and
 * recordId, or calls FlowDataRemoteApi with a response callback, so those public fields must be
 * set before it is called. The handler implements ProgressDialogCallBack by forwarding to the
 * activity and passes itself as the progress argument to the callbacks it creates. Outcomes come
 * back through hooks such as onResultCode, onDeleteSuccess and onDataChanged, which are empty
 * here. Linked-app buttons copy field values of the current node into the target form through
 * buildAssignmentJson or submitLinkedApp.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.AppUrlCard;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.ToastUtil.TOAST_TYPE;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.TimeFormatUtil;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.detail.listener.impl.ConstantDetailValue;
import com.altano.coreflow.info.AssociatedDataActivity;
import com.altano.coreflow.info.InfoAccessDetailActivity;
import com.altano.coreflow.info.InfoHistoryActivity;
import com.altano.coreflow.info.InfoShareActivity;
import com.altano.coreflow.inter.NodeProvider;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.PrintServiceImpl;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.view.dialog.ChoiceDialog;
import com.altano.coreflow.workflow.CheckRepeatActivity;
import com.galveza.component.print.api.IPrintService;
import com.galveza.component.print.api.util.PrintServiceUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoFieldGroup;
import com.galveza.flowbase.model.appbutton.InfoLinkApp;
import com.galveza.flowbase.model.appbutton.InfoLinkTable;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoOperateHandler implements OperateListener, ProgressDialogCallBack {
	/**
	 * Host screen used to start activities, build dialogs and show progress; when it implements
	 * NodeProvider, its node is used instead of the node field.
	 */
	public BaseActivity activity;

	/**
	 * Fallback source of field values for linked-app assignments, read only when activity is not a
	 * NodeProvider.
	 */
	public Node node;

	/**
	 * Its value names the MMKV store from which the PRINT branch reads the "wordTemplate" list;
	 * when null, printing goes straight to the print service.
	 */
	public ConstantDetailValue detailListener;

	/**
	 * Sent as the "entId" extra and as the first argument of remote calls; unlike the string
	 * fields below it has no default, so it is null until set.
	 */
	public String entityId;

	public String appId = "";

	public String tableId = "";

	public String recordId = "";

	/**
	 * Passed to the edit page as its title and used as the label of the chat share card.
	 */
	public String infoTitle = "";


	/**
	 * When true, the "app" operation builds a confirmation AlertDialog instead of acting at once.
	 */
	public boolean needConfirm = false;

	/**
	 * Dispatches on operate.type with case-sensitive string matching; a null operate or an
	 * unmatched type does nothing.
	 */
	@Override
	public void onOperate(Operate operate) {
		if (operate == null) {
			return;
		}

		switch (operate.type) {
			case "TRANSFER":
				openTransferPage();
				break;
			case "EDIT":

				onEditClick();
				break;
			case "DELETE":
				showDeleteDialog();
				break;
			case "SAVE":

				onSaveClick();
				break;
			case "COMMENT":

				onCommentClick();
				break;
			case "pay":
				onPayClick();
				break;
			case "PRINT":

				// Template ids are read as a JSON list from MMKV. With none stored, or no
				// detailListener, the record goes to the print service; otherwise the user picks a
				// template in a ChoiceDialog handled by DetailExportDownloader.
				List<String> ids = null;
				if (detailListener != null)
					ids = JsonUtil.jsonToList(MMKV.mmkvWithID(detailListener.value).decodeString(
							"wordTemplate"));

				if (CollectionUtil.isEmpty(ids)) {
					IPrintService printService = PrintServiceUtil.getPrintService();
					if (printService != null) {
						PrintServiceImpl.dFDetailPrint(entityId, appId, tableId, recordId)
							.subscribe(new PrintCallback(this, this, printService));
					} else {
						ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.printServiceUnavailable,
							ToastUtil.TOAST_TYPE.WARNING);
					}
				} else {
					ChoiceDialog list = new ChoiceDialog(activity, ids,
						new DetailExportDownloader(this));

					// Shows the choice dialog only if it was created and is not already visible.
					if (list.dialog != null && !list.dialog.isShowing()) {
						list.dialog.show();
					}
				}

				break;
			case "HISTORY":
				Intent intent = new Intent(activity, InfoHistoryActivity.class);
				intent.putExtra("appId", appId);
				intent.putExtra("tableId", tableId);
				intent.putExtra("recordId", recordId);
				intent.putExtra("entId", entityId);
				activity.startActivity(intent);
				break;
			case "RIGHT":
				Intent accessIntent = new Intent(activity, InfoAccessDetailActivity.class);
				accessIntent.putExtra("tableId", tableId);
				accessIntent.putExtra("recordId", recordId);
				accessIntent.putExtra("entId", entityId);
				activity.startActivity(accessIntent);
				break;
			case "SHARE":
				// InfoShareActivity takes a list of record ids, so the current record is wrapped
				// in a one-element list; the result reaches TaskResultCallback through RxResult.
				ArrayList<String> dataIds = new ArrayList<>();
				dataIds.add(recordId);
				Intent shareIntent = new Intent(activity, InfoShareActivity.class);
				shareIntent.putExtra("entId", entityId);
				shareIntent.putExtra("appId", appId);
				shareIntent.putExtra("recordIds", dataIds);
				RxResult.in(activity).start(shareIntent, new TaskResultCallback(this));
				break;
			case "repeat":
				Intent checkRepeatIntent = new Intent(activity, CheckRepeatActivity.class);
				checkRepeatIntent.putExtra("entId", entityId);
				checkRepeatIntent.putExtra("appId", appId);
				checkRepeatIntent.putExtra("tableId", tableId);
				checkRepeatIntent.putExtra("recordId", recordId);
				activity.startActivity(checkRepeatIntent);
				break;
			case "ASSOCIATED":
				Intent associatedIntent = new Intent(activity, AssociatedDataActivity.class);
				associatedIntent.putExtra("entId", entityId);
				associatedIntent.putExtra("appId", appId);
				associatedIntent.putExtra("recordId", recordId);
				activity.startActivity(associatedIntent);
				break;

			// Clears the reminder for this record; TaskCompleteCallback receives the outcome.
			case "READED":
				FlowDataRemoteApi.removeReminder(entityId, appId, tableId, recordId, null, new TaskCompleteCallback(this, this));
				break;
			// FOLLOW and UNFOLLOW pass the operate itself to their callbacks along with this
			// handler.
			case "FOLLOW":

				FlowDataRemoteApi.addWatchRecords(entityId, appId, tableId, recordId, null, new FollowOperateCallback(this, this, operate));

				break;
			case "UNFOLLOW":

				FlowDataRemoteApi.removeWatchRecords(entityId, appId, tableId, recordId, null, new UnfollowOperateCallback(this, this, operate));

				break;
			// Matches an operation whose type is literally "default", not the switch default; it
			// applies the operation's id to the current record through replaceInfoRecords.
			case "default":
				String operateId = operate.id;
				ArrayList<String> recordIds = new ArrayList<>();
				recordIds.add(recordId);
				FlowDataRemoteApi.replaceInfoRecords(entityId, appId, tableId, operateId, recordIds, new TaskCompleteCallback(this, this));
				break;

			case "SHAREQCHAT":
				// Builds an information-type card for this record, with an empty node and
				// infoTitle as label, and opens the chat target picker to share it.
				AppUrlCard card = new AppUrlCard();
				card.setAppType("information");
				card.setAppId(appId);
				card.setFormId(recordId);
				card.setNode("");
				card.setLabel(infoTitle);
				card.setDataEntId(entityId);
				ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
				shareMsgEntity.setmType(14);
				shareMsgEntity.setShareObject(card);
				ChatServiceUtil.navigateChatAddress(null, shareMsgEntity, null, null, null,
					null, null, null, true, null, null, null);
				break;
			// Opens the link from operate.detail through the app-center router; detail must be
			// non-null here.
			case "link":
				RouterServiceUtil.getAppCenterJumpService().activityJump(operate.detail
					.getLink(), "");
				break;
			case "app":
				// An "app" button needs both a linked app and a linked table; without either the
				// method returns without acting.
				InfoAppButtonBean detailBean = operate.detail;
				InfoLinkApp linkApp = detailBean.getLinkApp();
				InfoLinkTable linkTable = detailBean.getLinkTable();
				if (linkApp == null || linkTable == null) {
					return;
				}

				// A slave-table link creates related records on the server first
				// (submitLinkedApp); any other link only opens a new form prefilled from this
				// record (openLinkedApp).
				if (linkTable.isSlaveTable()) {
					if (needConfirm) {
						// The confirm listener is given the bean, and the cancel listener only the
						// dialog.
						final AlertDialog dialog = new AlertDialog(activity);
						dialog.setMessage(CoreFlowStringResourceIds.linkAppConfirmMessage);
						dialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.cancel),
							new CloseDialogListener(this, dialog));
						dialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.confirm), new ButtonDialogClickListener(this, dialog, detailBean));

					} else {

						submitLinkedApp(detailBean);
					}
				} else {
					if (needConfirm) {
						final AlertDialog dialog = new AlertDialog(activity);
						dialog.setMessage(CoreFlowStringResourceIds.linkAppConfirmMessage);
						dialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.cancel),
							new DismissClickListener2(this, dialog));
						dialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.confirm), new AppButtonClickListener(this, dialog, detailBean, linkApp));

					} else {

						openLinkedApp(detailBean, linkApp);

					}
				}

				break;
		}
	}

	/**
	 * Result of the org picker opened by openTransferPage. On RESULT_OK the record is transferred
	 * to the first colleague in the "whiteList" extra, and a successful transfer toasts and
	 * reports onResultCode(2); a null result, another result code or an empty list does nothing.
	 */
	private void onColleagueSelected(RxResultInfo result) {

		if (result == null) {
			return;
		}

		if (result != null && result.getResultCode() == Activity.RESULT_OK) {

			Intent intent = result.getData();
			List<OrgColleaguesEntity> whiteList = intent.getParcelableArrayListExtra("whiteList");
			if (!CollectionUtil.isEmpty(whiteList)) {
				// Only the first selected colleague is used; any further selections are ignored.
				String colleagueId = whiteList.get(0).getId();
				ArrayList<String> dataIds = new ArrayList<>();
				dataIds.add(recordId);
				FlowDataRemoteApi.transferRecords(entityId, appId, tableId,
					colleagueId, dataIds, new AyResponseCallback<String>(this) {

						@Override
						public void onSuccess(String data) {
							ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.transferSuccess, TOAST_TYPE.SUCCESS);
							onResultCode(2);

						}

						@Override
						public void onFail(ApiException e) {
							ToastUtil.getInstance().showToast(e.message, TOAST_TYPE.ERROR);
						}
					});

			}
		}
	}

	/**
	 * Hook for the COMMENT operation; does nothing in this class.
	 */
	public void onCommentClick() {

	}

	/**
	 * Hook for the SAVE operation; does nothing in this class.
	 */
	public void onSaveClick() {

	}

	/**
	 * Receives codes from finished sub-flows: 1 after the edit page returns OK, 2 after a
	 * transfer, 10 after a linked app returns OK. Empty here.
	 */
	public void onResultCode(int code) {

	}

	/**
	 * Opens the detail page for this record with action 0 and a callback; onSaveResult turns a
	 * RESULT_OK return into onResultCode(1).
	 */
	public void onEditClick() {

		InfoParam infoParam = new InfoParam(activity, appId);
		infoParam.setEntId(entityId);
		infoParam.setInstanceId(recordId);
		infoParam.setInfoTitle(infoTitle);
		infoParam.setAction(0);
		infoParam.setNeedCallback(true);

		AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam,
			this::onSaveResult);
	}

	/**
	 * Called after a successful delete, before onDataChanged; empty here.
	 */
	public void onDeleteSuccess() {

	}

	/**
	 * Called after a successful delete, right after onDeleteSuccess; empty here.
	 */
	public void onDataChanged() {

	}

	public void onFieldsRefreshed() {

	}

	private void onSaveResult(RxResultInfo result) {

		if (result == null) {
			return;
		}

		if (result != null && result.getResultCode() == Activity.RESULT_OK) {
			onResultCode(1);
		}
	}

	/**
	 * Builds the JSON prefill for a linked form. Each current node field's value is collected by
	 * schema id; then each field group sets one target field id either to its literal source value
	 * ("custom-source") or to the value of its source field. Returns null for null or empty
	 * groups, and an empty object when the node yields no fields. Example: groups {custom-source,
	 * target t1, value "x"} and {source f2 holding "abc", target t2} give {"t1":"x","t2":"abc"}.
	 */
	public final JSONObject buildAssignmentJson(List<InfoFieldGroup> fieldGroups) {
		if (fieldGroups == null || fieldGroups.isEmpty()) {
			return null;
		}

		Map<String, String> dataMap = new HashMap<>();
		Node node = null;
		// The activity's node is preferred over the node field.
		if (activity instanceof NodeProvider)
			node = ((NodeProvider) activity).getNode();
		else
			node = this.node;

		if (node != null && node.fields != null)
			for (Field field : node.fields) {
				String value = FieldUtil.getFieldValue(field);
				// Datetime fields that are not datasource-backed are parsed with their own display
				// format and rewritten as yyyy-MM-dd HH:mm:ss, so the target receives one format.
				if (!SchemaUtil.isDatasource(field.getSchema()))
					if ("datetime".equals(field.getSchema().getType())) {
						String timeFormat = DateTimeUtil.getTimeFormat(field);
						value = TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss",
							TimeFormatUtil.parse(timeFormat, value));
					}

				// Keyed by schema id; a later field with the same id overwrites an earlier one.
				dataMap.put(field.getSchema().getId(), value);
			}

		JSONObject assignmentJSON = new JSONObject();

		// With no source values collected, no group is applied, not even custom-source ones.
		if (!dataMap.isEmpty()) {
			for (InfoFieldGroup group : fieldGroups) {
				if ("custom-source".equals(group.getSourceValType())) {
					assignmentJSON.put(group.getTargetField().getId(), group.getSourceVal());
				} else {
					// A group whose source field is not on the node is skipped, leaving its target
					// unset.
					if (dataMap.containsKey(group.getSourceField().getId())) {

						String val = dataMap.get(group.getSourceField().getId());

						//子表赋值
						JSONArray array = null;
						// Slave-table values arrive as JSON array text and are stored as arrays;
						// when parsing throws or yields null, the raw string is stored instead.
						try {
							array = JSON.parseArray(val);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String innerId = group.getTargetField().getId();
						if (array != null) {
							assignmentJSON.put(innerId, array);
						} else {
							assignmentJSON.put(innerId, val);
						}
					}
				}
			}
		}
		return assignmentJSON;
	}

	/**
	 * Opens a new form in the linked app with action 1. When buildAssignmentJson yields a
	 * non-empty object, it is passed as the prefill along with the unwritable fields from the same
	 * groups. "information" apps use InfoParam and "workflow" apps use FlowParam with entityId;
	 * other types do nothing.
	 */
	public final void openLinkedApp(InfoAppButtonBean detailBean, InfoLinkApp linkMapBean) {
		if ("information".equals(linkMapBean.getType())) {
			InfoParam infoParam = new InfoParam(activity, linkMapBean.getId());
			infoParam.setInfoTitle(linkMapBean.getText());
			infoParam.setAction(1);
			infoParam.setNeedCallback(true);
			JSONObject assignmentJSON = buildAssignmentJson(detailBean.getFieldGroup());
			if (assignmentJSON != null && !assignmentJSON.isEmpty()) {
				infoParam.setQrcode_fields(assignmentJSON.toJSONString());

				infoParam.setUnwriteField(FlowOperateUtil.getUnwriteField(detailBean.getFieldGroup()));
			}

			AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam,
				this::onRefreshResult);

		} else if ("workflow".equals(linkMapBean.getType())) {
			FlowParam flowParam = new FlowParam(activity, linkMapBean.getId());
			flowParam.setEntId(entityId);
			flowParam.setTitle(linkMapBean.getText());
			flowParam.setAction(1);
			JSONObject assignmentJSON = buildAssignmentJson(detailBean.getFieldGroup());
			if (assignmentJSON != null && !assignmentJSON.isEmpty()) {
				flowParam.setFields(assignmentJSON.toJSONString());

				flowParam.setUnwriteField(FlowOperateUtil.getUnwriteField(detailBean.getFieldGroup()));
			}

			AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam,
				this::onEditResult);
		}


	}

	/**
	 * Sends the delete for the current record and closes the dialog at once, without waiting for
	 * the reply. On success it toasts and then calls onDeleteSuccess and onDataChanged in that
	 * order; on failure it toasts the server message.
	 */
	private void deleteRecord(AlertDialog dialog, View v) {

		ArrayList<String> dataIds = new ArrayList<>();
		dataIds.add(recordId);
		FlowDataRemoteApi.deleteInfoData(entityId, appId,
			tableId, dataIds, new AyResponseCallback<String>(this) {
				@Override
				public void onSuccess(String data) {
					ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.deleteSuccess, TOAST_TYPE.SUCCESS);

					onDeleteSuccess();
					onDataChanged();
				}

				@Override
				public void onFail(ApiException e) {
					ToastUtil.getInstance().showToast(e.message, TOAST_TYPE.ERROR);
				}
			});

		dialog.dismiss();
	}

	/**
	 * Result of the information page opened by openLinkedApp; RESULT_OK becomes onResultCode(10),
	 * while null or any other code is ignored.
	 */
	private void onRefreshResult(RxResultInfo result) {

		if (result == null) {
			return;
		}

		if (result != null && result.getResultCode() == Activity.RESULT_OK) {
			onResultCode(10);
		}
	}

	/**
	 * Result of the workflow page opened by openLinkedApp, handled the same way.
	 */
	private void onEditResult(RxResultInfo result) {

		if (result == null) {
			return;
		}

		if (result != null && result.getResultCode() == Activity.RESULT_OK) {
			onResultCode(10);
		}
	}

	/**
	 * Opens the org picker scoped to entityId; the pick comes back in onColleagueSelected.
	 */
	public void openTransferPage() {

		OrgServiceUtil.navigateOrgPage(activity, null, null,
			null, null, false, true, false,
			false, true, false, true, true, entityId, this::onColleagueSelected);
	}

	/**
	 * Lets this handler act as the progress owner for the response callbacks it creates, using the
	 * activity's progress indicator.
	 */
	@Override
	public void showProgressDialog() {
		activity.showProgress();
	}

	@Override
	public void hideProgressDialog() {
		activity.hideProgress();
	}

	public void onPayClick() {

	}

	/**
	 * Builds the delete confirmation. The button set through setPositiveButton is labelled cancel
	 * and only dismisses; the one set through setNegativeButton is labelled delete and runs
	 * deleteRecord.
	 */
	public void showDeleteDialog() {
		final AlertDialog dialog = new AlertDialog(activity);
		dialog.setTipTextGravity(Gravity.CENTER);
		dialog.setMessage(CoreFlowStringResourceIds.deleteConfirmMessage);
		dialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.cancel), view -> dialog.dismiss());
		dialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.delete), (view) -> deleteRecord(dialog, view));
	}

	/**
	 * Creates related records in the linked app from the current node's fields, then opens the
	 * created record for editing. FlowOperateUtil derives the slave record data from the button's
	 * field groups. The server call differs by link type, and other types do nothing. The opened
	 * page is marked backNeedDelete, and a RESULT_OK return becomes onResultCode(10).
	 * detailBean.getLinkApp() must be non-null.
	 */
	public final void submitLinkedApp(InfoAppButtonBean detailBean) {
		// The utility takes a list of field lists; this one holds the node's fields once, or is
		// empty when no node is available.
		ArrayList<List<Field>> lists = new ArrayList<>();
		Node node=null;
		if (activity instanceof NodeProvider)
			node = ((NodeProvider) activity).getNode();
		else
			node = this.node;
		if(node!=null&&node.fields!=null)
			lists.add(node.fields);
		Map<String, List<Map>> slaveRecordData = FlowOperateUtil.getInfoOperateAssignmentData(detailBean,
			lists);
		ArrayList<String> recordIds = new ArrayList<>();
		recordIds.add(recordId);

		InfoLinkApp linkApp = detailBean.getLinkApp();



		if ("information".equals(linkApp.getType())) {
			FlowDataRemoteApi.addRelatedRecords(entityId, linkApp.getId(), slaveRecordData, tableId, recordIds).subscribe(new AyResponseCallback<Object[]>(this) {
				@Override
				public void onSuccess(Object[] data) {

					Object[] objects = data;
					// The reply is [Boolean success, payload]. On success the payload is the new
					// record's instance id; otherwise it is a SlaveAddErrorEntity passed to
					// showSlaveRepeat.
					Boolean success = (Boolean) objects[0];
					if (success) {

						InfoParam infoParam = new InfoParam(activity, linkApp.getId());
						infoParam.setEntId(entityId);
						infoParam.setInstanceId((String) objects[1]);
						infoParam.setAction(0);
						infoParam.setBackNeedDelete(true);
						infoParam.setNeedCallback(true);
						infoParam.setUnwriteField(FlowOperateUtil.getUnwriteField(detailBean.getFieldGroup()));

						AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam,
							this::handleNavigateResult);

					} else {

						FormDialogUtil.showSlaveRepeat(activity, (SlaveAddErrorEntity) objects[1]);
					}

				}

				@Override
				public void onFail(ApiException e) {
					// Error code 1006 gets the prohibited-submit dialog with the server message;
					// any other error is a plain toast.
					boolean ignore = e.code == 1006;
					if (ignore) {
						FormDialogUtil.showProhibitedSubmit(activity, e.message);
						return;
					}

					activity.showToast(e.message);
				}

				private void handleNavigateResult(RxResultInfo result) {

					if (result != null) {
						if (Activity.RESULT_OK == result.getResultCode()) {
							onResultCode(10);
						}
					}

				}


			});
		} else if ("workflow".equals(linkApp.getType())) {
			// For workflows the reply body itself is the new instance id.
			FlowDataRemoteApi.submitRelatedRecords(entityId, linkApp.getId(), slaveRecordData, tableId, recordIds, new AyResponseCallback<String>(this) {
				@Override
				public void onSuccess(String data) {
					FlowParam infoParam = new FlowParam(activity, linkApp.getId());
					infoParam.setEntId(entityId);
					infoParam.setTitle(linkApp.getText());
					infoParam.setInstanceId(data);
					infoParam.setAction(0);
					infoParam.setUnwriteField(FlowOperateUtil.getUnwriteField(detailBean.getFieldGroup()));
					infoParam.setBackNeedDelete(true);

					AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam,
						this::handleNavigateResult);
				}

				@Override
				public void onFail(ApiException e) {
					// Runs the base failure handling first, then also toasts the message.
					super.onFail(e);
					activity.showToast(e.message);
				}

				private void handleNavigateResult(RxResultInfo result) {

					if (result != null) {
						if (Activity.RESULT_OK == result.getResultCode()) {
							onResultCode(10);
						}
					}

				}
			});
		}

	}
}
