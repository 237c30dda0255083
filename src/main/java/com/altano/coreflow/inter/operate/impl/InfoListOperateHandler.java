/*
 * Carries out the operate buttons of an info list. onOperate switches on the operate type and
 * applies it to the records currently selected in the InfoFilterState singleton: it calls
 * FlowDataRemoteApi with their ids, starts another screen, or asks the app center service to open
 * a detail page. Screens opened for a result report back through RxResult callbacks that call
 * refresh with a code, and refresh does nothing here. The handler also serves as the progress
 * callback for its requests, so activity, entId, appId and tableId must be set before any operate
 * arrives.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.TimeFormatUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.AssociatedDataActivity;
import com.altano.coreflow.info.InfoAccessDetailActivity;
import com.altano.coreflow.info.InfoHistoryActivity;
import com.altano.coreflow.info.InfoShareActivity;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.NodeProvider;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FlowOperateUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoFieldGroup;
import com.galveza.flowbase.model.appbutton.InfoLinkApp;
import com.galveza.flowbase.model.appbutton.InfoLinkTable;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;
import com.galveza.view.AlertDialog;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息详情页操作项处理类
 * 处理系统预设操作（编辑、分享、关注等）和自定义应用按钮
 */
public class InfoListOperateHandler implements OperateListener, ProgressDialogCallBack {

    /**
     * The host screen; every dialog, intent and progress call goes through it, so it must be set
     * before onOperate runs.
     */
    public BaseActivity activity;
    /**
     * entId, appId and tableId go unchanged into every request and intent below; appId and tableId
     * start as "" and entId as null.
     */
    public String entId;
    public String appId = "";
    public String tableId = "";

    /**
     * 分发操作事件到具体处理方法。
     */
    @Override
    public void onOperate(final Operate operate) {
        // Matched exactly by the switch below; an unknown type falls through to default and does
        // nothing, and a null type throws.
        String operateType = operate.type; // 操作类型

        switch (operateType) {
            case "FOLLOW":
                // 关注：批量添加到我的关注
                List<InfoData> followInfos = InfoFilterState.getInstance().infoData;
                ArrayList<String> followRecordIds = new ArrayList<>();
                for (InfoData followInfo : followInfos) {
                    String recordId = followInfo.getId();
                    followRecordIds.add(recordId);
                }
                // Both handler arguments are this same object; what happens after the server
                // answers is decided inside PendingSuccessCallback.
                FlowDataRemoteApi.addWatchRecords(entId, appId, tableId, "", followRecordIds, new PendingSuccessCallback(InfoListOperateHandler.this, this));
                break;
            case "UNFOLLOW":
                // 取消关注：从我的关注中移除
                List<InfoData> unfollowInfos = InfoFilterState.getInstance().infoData;
                ArrayList<String> unfollowRecordIds = new ArrayList<>();
                for (InfoData unfollowInfo : unfollowInfos) {
                    String recordId = unfollowInfo.getId();
                    unfollowRecordIds.add(recordId);
                }
                // Same id collection as FOLLOW, but the reply goes to TerminateSuccessCallback.
                FlowDataRemoteApi.removeWatchRecords(entId, appId, tableId, "", unfollowRecordIds, new TerminateSuccessCallback(InfoListOperateHandler.this, this));
                break;
            case "READED":
                // 已阅：清除提醒
                List<InfoData> readedInfos = InfoFilterState.getInstance().infoData;
                ArrayList<String> readedRecordIds = new ArrayList<>();
                for (InfoData readedInfo : readedInfos) {
                    String recordId = readedInfo.getId();
                    readedRecordIds.add(recordId);
                }
                // Same id collection again; the reply is handled by RefreshCallback.
                FlowDataRemoteApi.removeReminder(entId, appId, tableId, "", readedRecordIds, new RefreshCallback(InfoListOperateHandler.this, this));
                break;
            case "EDIT":
                // 编辑：打开详情页
                openDetailPage();
                break;
            case "HISTORY":
                // 历史记录：跳转到变更记录页面
                String history = InfoFilterState.getInstance().infoData.get(0).getId();
                Intent historyIntent = new Intent(activity, InfoHistoryActivity.class);
                historyIntent.putExtra("appId", appId);
                historyIntent.putExtra("tableId", tableId);
                historyIntent.putExtra("recordId", history);
                historyIntent.putExtra("entId", entId);
                activity.startActivity(historyIntent);
                break;
            case "ASSOCIATED":
                // 关联数据：跳转到关联数据页面
                String associated = InfoFilterState.getInstance().infoData.get(0).getId();
                // Unlike the history intent, this one carries no tableId.
                Intent associatedIntent = new Intent(activity, AssociatedDataActivity.class);
                associatedIntent.putExtra("entId", entId);
                associatedIntent.putExtra("appId", appId);
                associatedIntent.putExtra("recordId", associated);
                activity.startActivity(associatedIntent);
                break;
            case "RIGHT":
                // 访问权限：跳转到权限设置页面
                String accessId = InfoFilterState.getInstance().infoData.get(0).getId();
                // This intent carries tableId but no appId.
                Intent accessDetailIntent = new Intent(activity, InfoAccessDetailActivity.class);
                accessDetailIntent.putExtra("tableId", tableId);
                accessDetailIntent.putExtra("recordId", accessId);
                accessDetailIntent.putExtra("entId", entId);
                activity.startActivity(accessDetailIntent);
                break;
            case "TRANSFER":
                // 转交：打开组织选择页面
                openOrgPage();
                break;
            case "SHARE":
                // 分享：选择分享对象
                List<InfoData> shareInfos = InfoFilterState.getInstance().infoData;
                ArrayList<String> recordIds = new ArrayList<>();
                for (InfoData infoData : shareInfos) {
                    String recordId = infoData.getId();
                    recordIds.add(recordId);
                }
                Intent shareIntent = new Intent(activity, InfoShareActivity.class);
                shareIntent.putExtra("entId", entId);
                shareIntent.putExtra("appId", appId);
                shareIntent.putExtra("recordIds", recordIds);
                // The share screen's result is delivered to OperateResultListener through
                // RxResult, not to refresh here.
                RxResult.in(activity).start(shareIntent, new OperateResultListener(InfoListOperateHandler.this));
                break;
            case "DELETE":
                // 删除：确认后删除记录
                List<InfoData> deleteInfos = InfoFilterState.getInstance().infoData;
                ArrayList<String> deleteRecordIds = new ArrayList<>();
                // Holds the display primary keys of records the user may not delete, one entry per
                // such record.
                ArrayList<String> noPermissionKeyColumns = new ArrayList<>();

                for (InfoData deleteInfo : deleteInfos) {
                    // Records lacking their own DELETE permission are left out of the request and
                    // only reported by primary key.
                    if (OperateUtil.containOperate(deleteInfo.getOperate(), "DELETE")) {
                        String recordId = deleteInfo.getId();
                        deleteRecordIds.add(recordId);
                    } else {
                        String pk = "";
                        List<CardFieldValue> cardFieldValueList = deleteInfo.getFieldValueList();
                        for (CardFieldValue cardFieldValue : cardFieldValueList) {
                            if ("keyColumn".equals(cardFieldValue.getProperty())) {
                                // If several fields are marked keyColumn, the last one wins; with
                                // none, an empty string is still added so the counts stay aligned.
                                pk = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(cardFieldValue.getType(), cardFieldValue.getValue()));
                            }
                        }
                        noPermissionKeyColumns.add(pk);
                    }
                }

                // Slot 0 is the mode (none, part or all), slot 1 the message and slot 2 the
                // negative button label.
                String[] dialogMessage = new String[3];

                // Example: with 3 selected records of which 1 lacks DELETE, the size is 1, not 3,
                // so the mode is "part" and the message names that one key. If 3 of 3 lack it the
                // mode is "none", and if 0 lack it the mode is "all".
                if (noPermissionKeyColumns.size() > 0) {
                    // Every record lacks permission, so the dialog gets no confirm button and
                    // nothing can be deleted.
                    if (noPermissionKeyColumns.size() == deleteInfos.size()) {
                        dialogMessage[0] = "none";
                        dialogMessage[1] = activity.getString(CoreFlowStringResourceIds.resIdLowerM1);
                        dialogMessage[2] = activity.getString(CoreFlowStringResourceIds.resIdLowerR5);
                    } else {
                        dialogMessage[0] = "part";
                        // The list's toString looks like "[a, b]"; stripping the brackets leaves
                        // "a, b" for the message.
                        String pkStr = noPermissionKeyColumns.toString();
                        // The stripped key list is formatted into the resIdLowerN1 string, giving
                        // for example "a, b" for two keys.
                        dialogMessage[1] = activity.getString(CoreFlowStringResourceIds.resIdLowerN1, pkStr.replace("[", "").replace("]", ""));
                        dialogMessage[2] = activity.getString(CoreFlowStringResourceIds.resIdLowerK1);
                    }
                } else {
                    dialogMessage[0] = "all";
                    dialogMessage[1] = activity.getString(CoreFlowStringResourceIds.resIdLowerL1);
                    dialogMessage[2] = activity.getString(CoreFlowStringResourceIds.resIdLowerR5);
                }

                AlertDialog deleteDialog = new AlertDialog(activity);
                deleteDialog.setTipTextGravity(Gravity.CENTER);
                deleteDialog.setMessage(dialogMessage[1]);
                // The positive button only dismisses; the negative button, labelled from slot 2,
                // carries the confirmation.
                if (!"none".equals(dialogMessage[0])) {
                    deleteDialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.resIdLowerT4), new DismissClickListener(this, deleteDialog));
                }
                // The listener gets the mode array and only the permitted ids, so in "none" mode
                // the id list it holds is empty.
                deleteDialog.setNegativeButton(dialogMessage[2], new ConfirmSubmitClickListener(this, dialogMessage, deleteRecordIds, deleteDialog));
                break;
            // This is the literal string "default", a real operate type and not the switch's
            // fallback branch.
            case "default":
                // 自定义操作：按操作 id 提交所选记录
                String pk = operate.id;
                List<InfoData> infoDataList = InfoFilterState.getInstance().infoData;
                ArrayList<String> updateRecordIds = new ArrayList<>();
                for (InfoData updateInfo : infoDataList) {
                    String recordId = updateInfo.getId();
                    updateRecordIds.add(recordId);
                }
                FlowDataRemoteApi.replaceInfoRecords(entId, appId, tableId, pk, updateRecordIds, new PrimaryKeyCheckCallback(InfoListOperateHandler.this, this, infoDataList));
                break;
            case "link":
                // 链接：打开外部链接
                String link = operate.detail.getLink();
                // The link comes from the operate's detail and is opened through the router's app
                // center jump service with an empty second argument.
                RouterServiceUtil.getAppCenterJumpService()
                    .activityJump(link, "");
                break;
            case "app":
                // 应用按钮：根据配置跳转到目标应用
                InfoAppButtonBean appButtonBean = operate.detail;
                final InfoLinkApp linkApp = appButtonBean.getLinkApp();
                InfoLinkTable infoLinkTable = appButtonBean.getLinkTable();
                final List<InfoFieldGroup> fieldGroup = appButtonBean.getFieldGroup();

                // Without both a linked app and a link table there is nowhere to go, so the action
                // is dropped silently.
                if (linkApp == null || infoLinkTable == null) {
                    return;
                }

                // A slave link table sends the selected records to the server to create related
                // data; otherwise the app is opened locally with prefilled fields.
                if (infoLinkTable.isSlaveTable()) {
                    // 跳转从表数据
                    ArrayList<List<Field>> nodeFields = new ArrayList<>();
                    List<InfoData> nodeInfos = InfoFilterState.getInstance().infoData;
                    for (InfoData infoData : nodeInfos) {
                        Node infoNode = infoData.getInfoNode();
                        // Records without a node or fields are skipped, so nodeFields may be
                        // shorter than the record list.
                        if (infoNode != null && infoNode.fields != null) {
                            nodeFields.add(infoNode.fields);
                        }
                    }
                    // FlowOperateUtil maps the button's field configuration and the collected node
                    // fields into the request body, keyed by string.
                    Map<String, List<Map>> paramsMap = FlowOperateUtil.getInfoOperateAssignmentData(appButtonBean, nodeFields);

                    // This reads the same selection as nodeInfos. All ids are sent, including
                    // records skipped above, so the id list can be longer than nodeFields.
                    List<InfoData> recordInfos = InfoFilterState.getInstance().infoData;
                    ArrayList<String> linkRecordIds = new ArrayList<>();
                    for (InfoData infoData : recordInfos) {
                        String recordId = infoData.getId();
                        linkRecordIds.add(recordId);
                    }

                    String targetAppId = linkApp.getId();

                    // 分别处理信息、流程两种目标应用
                    if ("information".equals(linkApp.getType())) {
                        FlowDataRemoteApi.addRelatedRecords(entId, targetAppId, paramsMap, tableId, linkRecordIds)
                            .subscribe(new NavigateInfoDetailCallback(InfoListOperateHandler.this, this, linkApp, appButtonBean));
                    } else if ("workflow".equals(linkApp.getType())) {
                        FlowDataRemoteApi.submitRelatedRecords(entId, targetAppId, paramsMap, tableId, linkRecordIds, new NavigateDetailCallback(InfoListOperateHandler.this, this, linkApp, appButtonBean));
                    }
                } else {
                    // 跳转主表数据
                    navigateLinkedApp(fieldGroup, linkApp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开当前记录的信息详情页（编辑模式）。
     */
    public void openDetailPage() {
        String instanceTitle = "";
        List<InfoData> infoEditList = InfoFilterState.getInstance().infoData;
        // Editing always opens the first selected record, so an empty selection throws here.
        InfoData singleInfoData = infoEditList.get(0);

        InfoParam infoParam = new InfoParam(activity, appId);
        infoParam.setEntId(entId);
        infoParam.setInfoTitle(instanceTitle);
        infoParam.setInstanceId(singleInfoData.getId());
        // Action 0 opens the existing record; navigateLinkedApp uses 1 for a new one.
        infoParam.setAction(0);
        // Asking for a callback is what lets the lambda below receive the result and call
        // onDetailPageResult.
        infoParam.setNeedCallback(true);

        AppCenterServiceUtil.getAppConfigManagerService()
            .navigateDetailPage(infoParam, (RxResultCallback) result -> onDetailPageResult(result));
    }

    /**
     * 跳转到应用按钮指定的目标应用，自动填充匹配的字段。
     */
    public final void navigateLinkedApp(List<InfoFieldGroup> fieldGroups, InfoLinkApp linkApp) {
        List<InfoData> infoDataList = InfoFilterState.getInstance().infoData;
        // config is typed as Object so that either param type can go to the same
        // navigateDetailPage call. A linkApp type other than information or workflow opens
        // nothing.
        Object config;

        // Only the first selected record supplies the values to prefill.
        if ("information".equals(linkApp.getType())) {
            // 处理跳转目标应用类型为信息
            InfoData linkInfoData = infoDataList.get(0);
            // buildLinkParams may replace this node with the activity's own node when the activity
            // is a NodeProvider.
            JSONObject fillData = buildLinkParams(linkInfoData.getInfoNode(), fieldGroups);
            InfoParam infoParam = new InfoParam(activity, linkApp.getId());
            config = infoParam;
            infoParam.setEntId(entId);
            infoParam.setInfoTitle(linkApp.getText());
            infoParam.setNeedCallback(true);
            infoParam.setBackNeedDelete(true);
            infoParam.setAction(1);
            // Prefill and the unwritable-field list are set only together; with no mapped values
            // the target opens empty.
            if (fillData != null && !fillData.isEmpty()) {
                infoParam.setQrcode_fields(fillData.toJSONString());
                // The unwritable-field list is derived from the same field groups that produced
                // the prefill.
                String unwriteField = FlowOperateUtil.getUnwriteField(fieldGroups);
                infoParam.setUnwriteField(unwriteField);
            }

            AppCenterServiceUtil.getAppConfigManagerService()
                .navigateDetailPage(config, (RxResultCallback) result -> onLinkedInfoResult(result));
        } else if ("workflow".equals(linkApp.getType())) {
            // 处理跳转目标应用类型为流程
            InfoData linkInfoData = infoDataList.get(0);
            JSONObject fillData = buildLinkParams(linkInfoData.getInfoNode(), fieldGroups);
            // Unlike the information branch, this FlowParam gets no setNeedCallback call, yet a
            // result lambda is still registered below.
            FlowParam flowParam = new FlowParam(activity, linkApp.getId());
            config = flowParam;
            flowParam.setEntId(entId);
            flowParam.setTitle(linkApp.getText());
            flowParam.setAction(1);
            flowParam.setBackNeedDelete(true);
            if (fillData != null && !fillData.isEmpty()) {
                // The prefill is passed as a JSON string through setFields rather than
                // setQrcode_fields.
                flowParam.setFields(fillData.toJSONString());
                String unwriteField = FlowOperateUtil.getUnwriteField(fieldGroups);
                flowParam.setUnwriteField(unwriteField);
            }
            AppCenterServiceUtil.getAppConfigManagerService()
                .navigateDetailPage(config, (RxResultCallback) result -> onLinkedWorkflowResult(result));
        }
    }

    /**
     * 打开组织选择页面，用于转交记录。
     */
    public final void openOrgPage() {
        // The positional flags go straight to the org picker; the entId is the only scope passed.
        OrgServiceUtil.navigateOrgPage(activity, null, null, null,
            null, false, true, false, false, true, false, true, true, entId,
            result -> handleOrgSelection(result));
    }

    /**
     * 处理组织选择结果，将选中的第一位成员作为转交目标。
     */
    public final void handleOrgSelection(RxResultInfo result) {
        // A cancelled picker, a non-OK result or missing data ends the transfer silently, with no
        // request.
        if (result == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Intent data = result.getData();
        // Only the first chosen colleague becomes the transfer target; any others are ignored.
        ArrayList<OrgColleaguesEntity> checkUserList = data.getParcelableArrayListExtra("whiteList");
        // An empty or missing "whiteList" also ends the transfer without a request.
        if (CollectionUtil.isEmpty(checkUserList)) {
            return;
        }
        String transferTo = checkUserList.get(0).getId();
        List<InfoData> infoDataList = InfoFilterState.getInstance().infoData;
        ArrayList<String> recordIds = new ArrayList<>();
        for (InfoData infoData : infoDataList) {
            String recordId = infoData.getId();
            recordIds.add(recordId);
        }
        // All selected records go to one user in a single request. The anonymous callback gets
        // this handler as its progress callback, so the activity's progress shows while the
        // request runs.
        FlowDataRemoteApi.transferRecords(entId, appId, tableId, transferTo,
            recordIds, new AyResponseCallback<String>(InfoListOperateHandler.this) {
                @Override
                public void onSuccess(String response) {
                    // The success toast comes before refresh, so it appears even though refresh
                    // does nothing here.
                    ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdY2, ToastUtil.TOAST_TYPE.SUCCESS);
                    // Code 2 marks a transfer; edit uses 1 and the linked-app return uses 10.
                    InfoListOperateHandler.this.refresh(2);
                }

                @Override
                public void onFail(ApiException e) {
                    // The server's error message is shown as it arrives, and nothing is refreshed.
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
    }

    // 目标应用跳转信息类型后的回调处理
    private void onLinkedInfoResult(RxResultInfo result) {
        // Unlike the sibling handlers, this one has no null check and assumes a result is always
        // delivered.
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            // Information and workflow targets both report code 10, so refresh cannot tell which
            // kind of linked app returned.
            refresh(10);
        }
    }

    // 目标应用跳转流程类型后的回调处理
    private void onLinkedWorkflowResult(RxResultInfo result) {
        if (result == null || result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        refresh(10);
    }

    // 编辑详情页面返回后的回调处理
    private void onDetailPageResult(RxResultInfo result) {
        if (result == null || Activity.RESULT_OK != result.getResultCode()) {
            return;
        }
        // Only an OK return from the edit page triggers refresh; a cancelled edit leaves the list
        // as it is.
        refresh(1);
    }

    /**
     * 根据字段分组配置和当前记录的字段值，构建传递到目标应用的参数JSON。
     */
    public final JSONObject buildLinkParams(Node node, List<InfoFieldGroup> fieldGroups) {
        // Returning null tells the callers to skip the prefill, because they test fillData for
        // null before use.
        if (fieldGroups == null || fieldGroups.isEmpty()) {
            return null;
        }
        // 获取当前记录的字段数据
        Map<String, String> formValueHashMap = new HashMap<>();
        // A host activity that provides a node overrides the node argument, so the live form wins
        // over the stored record.
        if (activity instanceof NodeProvider) {
            node = ((NodeProvider) activity).getNode();
        }
        if (node != null && node.fields != null) {
            List<Field> fields = node.fields;
            for (Field field : fields) {
                // The value always starts as FieldUtil's form value; the branch below overwrites
                // it for fields that are not data sources.
                String value = FieldUtil.getFieldValue(field);
                // Data-source fields keep the FieldUtil value; other fields are rebuilt from their
                // raw value.
                if (!SchemaUtil.isDatasource(field.getSchema())) {
                    // filterArr runs on the field's raw value before any per-type handling, so
                    // datetime parsing works on the filtered text.
                    value = PrimaryKeyUtils.filterArr(field.getValue().getValue());
                    if ("datetime".equals(field.getSchema().getType())) {
                        String format = DateTimeUtil.getTimeFormat(field);
                        String targetFormat = "yyyy-MM-dd HH:mm:ss";
                        // Datetimes are normalised to one format; for example, a field shown as
                        // "yyyy/MM/dd" with "2024/01/05" becomes "2024-01-05 00:00:00".
                        value = TimeFormatUtil.format(targetFormat, TimeFormatUtil.parse(format, value));
                    } else if ("attach".equals(field.getSchema().getType())) {
                        // Attachments keep the raw value, undoing the array filtering above.
                        value = field.getValue().getValue();
                    }
                }
                // Values are keyed by schema id. If two fields share an id, the later one
                // overwrites the earlier.
                formValueHashMap.put(field.getSchema().getId(), value);
            }
        }

        JSONObject jsonObject = new JSONObject();
        // With no form values the result is an empty object, not null, and even custom-source
        // constants are skipped. The callers' isEmpty check then treats this like no prefill.
        if (!formValueHashMap.isEmpty()) {
            // 遍历字段映射分组，按映射规则构建参数
            for (InfoFieldGroup fieldGroup : fieldGroups) {
                // custom-source writes the configured constant without looking at the record.
                if ("custom-source".equals(fieldGroup.getSourceValType())) {
                    // The configured constant is written under the target field id, whatever the
                    // record holds.
                    jsonObject.put(fieldGroup.getTargetField().getId(), fieldGroup.getSourceVal());
                } else {
                    // A source field missing from the form means that target is omitted entirely.
                    if (formValueHashMap.containsKey(fieldGroup.getSourceField().getId())) {
                        String sourceFieldVal = formValueHashMap.get(fieldGroup.getSourceField().getId());
                        JSONArray jsonArray = null;
                        try {
                            // Values that parse as JSON arrays are sent as arrays; if parsing
                            // fails the value goes as a plain string.
                            jsonArray = JSON.parseArray(sourceFieldVal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String targetFieldId = fieldGroup.getTargetField().getId();
                        if (jsonArray != null) {
                            jsonObject.put(targetFieldId, jsonArray);
                        } else {
                            jsonObject.put(targetFieldId, sourceFieldVal);
                        }
                    }
                }
            }
        }

        // Keys are target field ids, ready to be serialised with toJSONString by
        // navigateLinkedApp.
        return jsonObject;
    }

    @Override
    public void showProgressDialog() {
        // These two methods make the handler a ProgressDialogCallBack, so every request given this
        // handler shows progress on the same activity.
        activity.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        activity.hideProgress();
    }

    /**
     * 操作完成后的回调，默认不做处理。
     */
    public void refresh(int operate) {

    }
}
