/*
 * Dispatches flow operations to the matching confirm dialog, organization picker, activity or
 * remote call, acting on the flow records held in the shared InfoFilterState singleton. onOperate
 * switches on the operate type; most branches open a dialog whose click class carries this
 * handler, so later steps reach back to its activity, ids and customTitle. buildRecordsJson turns
 * the current selection into the records JSON that commissionMember and the CC result send, and
 * submitFlow posts such params through ResultStringCallback. The handler also serves as the
 * ProgressDialogCallBack for its own requests, and onFlowFinished is an empty, overridable hook
 * that showBatchResult calls after its toast.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.history.HistoryActivity;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.MessageResultMapper;
import com.altano.coreflow.proce.interfImpl.OperateTipParser;
import com.altano.coreflow.util.FlowCCUtil;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.view.SelectNodeDialog;
import com.altano.coreflow.workflow.FlowBatchSubmitDetailActivity;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.NodesEntity;
import com.galveza.flowbase.model.Operate;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperateHandler implements OperateListener, ProgressDialogCallBack {

    /**
     * Host screen used for strings, dialogs, toasts, progress and starting activities. It must be
     * set before onOperate, because most branches use it without a null check.
     */
    public BaseActivity activity;
    /**
     * Passed with every remote call made here and into the history screen intent.
     */
    public String entId;
    /**
     * 流程id
     */
    public String appId;
    /**
     * Used only by the rollback-list request in loadNodeInfo.
     */
    public String taskId;


    /**
     * 自定义传入的标题
     */
    public String customTitle;

    @Override
    public void onOperate(Operate operate) {
        // customTitle is replaced only by a non-empty operate title and is never cleared, so on a
        // reused handler it carries over to later operations; dialogs fall back to their default
        // strings only while it is empty.
        if (operate != null && !TextUtils.isEmpty(operate.title)) {
            customTitle = operate.title;
        }

        // Type strings are matched exactly and case-sensitively, spelled as they stand; any
        // unrecognised type does nothing. The literal "default" is its own case, separate from the
        // default label.
        switch (operate.type) {
            // ENTRUST and CCWORKFLOW open the organization picker; the selection comes back later
            // in onAssignResult or onCcResult.
            case "ENTRUST":
                openEntrustSelector();
                break;
            // The confirm-style cases show a dialog text from string resources; the click class
            // they pass receives this handler and runs the operation once the user confirms.
            case "DELETEWORKFLOW":
                String deleteWorkflow = activity.getString(CoreFlowStringResourceIds.resIdT3);
                FormDialogUtil.showFlowOperateDialog(activity, deleteWorkflow, false, new DeleteInstanceClick(this));
                break;
            case "RECOVERWORKFLOW":
                String recoverWorkflow = activity.getString(CoreFlowStringResourceIds.resIdU3, activity.getString(CoreFlowStringResourceIds.resIdLowerM2));
                FormDialogUtil.showFlowOperateDialog(activity, recoverWorkflow, true, new ResumeDialogClick(this));
                break;
            // Interrupt, get back and backspace first load slave record data for entId and appId
            // and handle it on the main thread. The callback class chosen decides the next step,
            // and each receives this handler twice: as operator and as progress callback.
            case "BREAKWORKFOLW":
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultDialogCallback(this, this));
                break;
            case "GETBACK":
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).observeOn(AndroidSchedulers.mainThread()).subscribe(new OperatorConfirmCallback(this, this));
                break;
            case "BACKSPACE":
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).observeOn(AndroidSchedulers.mainThread()).subscribe(new OperateSubmitCallback(this, this));
                break;
            case "CCWORKFLOW":
                openCcSelector();
                break;
            //催办
            case "URGE":
                String urgeContent = activity.getString(CoreFlowStringResourceIds.resIdLowerG4);
                FormDialogUtil.showFlowOperateDialog(activity, urgeContent, true, new UrgeDialogClick(this));
                break;
            // Only shows a warning toast; no request is made.
            case "BEYONDTIME":
                ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerP4, ToastUtil.TOAST_TYPE.WARNING);
                break;
            case "batch":
                // A fresh MMKV store named flowBatch plus the current milliseconds holds the
                // selection, and that name is passed to the batch screen as cacheKey.
                String batchId = "flowBatch" + System.currentTimeMillis();
                MMKV mmkv = MMKV.mmkvWithID(batchId);
                List<FlowData> list = InfoFilterState.getInstance().flowData;
                // Each selected FlowData is stored under key "select" plus its index; three
                // selected records give select0, select1 and select2. With an empty selection the
                // store stays empty, but the screen still opens.
                if (!CollectionUtil.isEmpty(list)) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        mmkv.encode("select" + i, list.get(i));
                    }
                }
                Intent intent = new Intent(activity, FlowBatchSubmitDetailActivity.class);
                intent.putExtra("title", operate.title);
                intent.putExtra("entId", entId);
                intent.putExtra("appId", appId);
                // The node id comes from operate.detail's node info, so a batch operate needs a
                // detail carrying node info.
                intent.putExtra("nodeId", operate.detail.getNodeInfo().getId());
                intent.putExtra("cacheKey", batchId);

                // The batch screen is started through RxResult, and its result is delivered to
                // CommissionResultCallback with this handler.
                RxResult.in(activity).start(intent, new CommissionResultCallback(this));
                break;
            // Refuse, receive and cancel entrust each use their own confirm text and click class,
            // all built with this handler.
            case "REFUSEENTRUST":
                String refuseCommission = activity.getString(CoreFlowStringResourceIds.resIdY3);
                FormDialogUtil.showFlowOperateDialog(activity, refuseCommission, false, new RejectCommissionedDialogClick(this));
                break;
            case "RECIEVEENTRUST":
                String receiveCommission = activity.getString(CoreFlowStringResourceIds.resIdR3);
                FormDialogUtil.showFlowOperateDialog(activity, receiveCommission, false, new AcceptCommissionedDialogClick(this));
                break;
            case "CANCELENTRUST":
                String cancelCommission = activity.getString(CoreFlowStringResourceIds.resIdS3);
                FormDialogUtil.showFlowOperateDialog(activity, cancelCommission, false, new CancelCommissionDialogClick(this));
                break;
            case "HISTORY":
                // History looks only at the first selected record, so the selection must not be
                // empty. A node id is added only when that record's type is "current" and it has
                // at least one node.
                FlowData flowData = InfoFilterState.getInstance().flowData.get(0);
                Intent intentHistory = new Intent(activity, HistoryActivity.class);
                intentHistory.putExtra("entId", entId);
                intentHistory.putExtra("appId", flowData.getWorkflow_id());
                intentHistory.putExtra("instanceId", flowData.getInstance_id());
                intentHistory.putExtra("appType", "workflow");
                intentHistory.putExtra("real_handler", flowData.getReal_handler());
                if ("current".equals(flowData.getType())) {
                    if (null != flowData.getNodes() && flowData.getNodes().size() > 0) {
                        intentHistory.putExtra("nodeId", flowData.getNodes().get(0).getNode_key());
                    }
                }
                activity.startActivity(intentHistory);
                break;
            case "INVALID":
                // customTitle, or a default string when it is empty, is formatted into the confirm
                // text.
                String invalidContent = activity.getString(CoreFlowStringResourceIds.resIdU3, TextUtils.isEmpty(customTitle) ? activity.getString(CoreFlowStringResourceIds.resIdLowerC5) : customTitle);
                FormDialogUtil.showFlowOperateDialog(activity, invalidContent, true, new InvalidDialogClick(this));
                break;
            case "link":
                // Hands operate.detail's link to the router's app-center jump service, with an
                // empty second argument.
                RouterServiceUtil.getAppCenterJumpService().activityJump(operate.detail.getLink(), "");
                break;
            case "default":
                // This operate's id becomes btnId in every record.
                String id = operate.id;
                List<Map<String, String>> records = new ArrayList<>();
                for (FlowData f : InfoFilterState.getInstance().flowData) {
                    Map<String, String> record = new HashMap<>();
                    record.put("instanceId", f.getInstance_id());
                    record.put("btnId", id);
                    // Each record takes the first node key, or "" when the record has no nodes.
                    // For example, two selected records give a two-element JSON array.
                    record.put("nodeKey", f.getNodes() != null && f.getNodes().size() > 0 ? f.getNodes().get(0).getNode_key() : "");
                    records.add(record);
                }
                // The same records list is also handed to OperateTipParser as the parser for the
                // updateAppData reply, and the outcome goes to ActionResultCallback.
                Rx.req(RetrofitManager.create(WorkflowApi.class).updateAppData(entId, JSON.toJSONString(records)),
                        new OperateTipParser(records)).subscribe(new ActionResultCallback(this));
                break;
            default:
                break;
        }
    }

    /**
     * Builds one JSON record per selected FlowData with workflowId, instanceId and a nodeId whose
     * form depends on action. "quhui" takes the step id of the last my_steps entry, and "urge"
     * sends an array of every node key. "interrupt" uses the first node key for type "current" and
     * an array of all keys otherwise. Any other action, such as "CC" or "doCommissioned", uses the
     * first node key. A missing list leaves nodeId as an empty string, except in the interrupt
     * case.
     */
    public final String buildRecordsJson(String action) {
        List<FlowData> flowDatas = InfoFilterState.getInstance().flowData;
        JSONArray records = new JSONArray();

        try {
            for (FlowData flowData : flowDatas) {

                JSONObject record = new JSONObject();
                // The record is appended before it is filled, so records whose branch ends in
                // continue stay in the array with whatever keys they already hold.
                records.put(record);

                record.put("workflowId", flowData.getWorkflow_id());
                record.put("instanceId", flowData.getInstance_id());
                String nodeKey = "";
                JSONArray nodeKeys = new JSONArray();
                if ("quhui".equals(action)) {
                    // With three my_steps entries, nodeKey becomes the step id at index 2.
                    if (null != flowData.getMy_steps() && flowData.getMy_steps().size() > 0) {
                        int size = flowData.getMy_steps().size();
                        nodeKey = flowData.getMy_steps().get(size - 1).getStep_id();
                    }
                } else if ("urge".equals(action)) {
                    if (null != flowData.getNodes() && flowData.getNodes().size() > 0) {
                        for (NodesEntity node : flowData.getNodes()) {
                            nodeKeys.put(node.getNode_key());
                        }
                    }
                    record.put("nodeId", nodeKeys);
                    continue;
                } else if ("interrupt".equals(action)) {
                    // An interrupt record without nodes stays in the array with workflowId and
                    // instanceId but no nodeId key at all.
                    if (null == flowData.getNodes() || flowData.getNodes().size() <= 0) {
                        continue;
                    }
                    if ("current".equals(flowData.getType())) {
                        nodeKey = flowData.getNodes().get(0).getNode_key();
                    } else {
                        for (NodesEntity node : flowData.getNodes()) {
                            nodeKeys.put(node.getNode_key());
                        }
                        record.put("nodeId", nodeKeys);
                        continue;
                    }
                } else {
                    if (null != flowData.getNodes() && flowData.getNodes().size() > 0) {
                        nodeKey = flowData.getNodes().get(0).getNode_key();
                    }
                }
                record.put("nodeId", nodeKey);
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the records added so far are still returned. A null
            // selection list fails on the loop and also ends here, returning "[]".
            e.printStackTrace();
        }
        return records.toString();
    }

    /**
     * 委托 接收委托
     */
    public final void commissionMember(OrgColleaguesEntity user, String title, AlertDialog dialog) {
        // The assigned JSON is a one-element list holding the member's id as a string, type
        // "member", an empty blacklist and the given title as name, in that key order.
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", String.valueOf(user.getId()));
        member.put("type", "member");
        member.put("blacklist", new ArrayList<>());
        member.put("name", title);
        List<Map<String, Object>> assignedList = new ArrayList<>();
        assignedList.add(member);
        String assigned = JSON.toJSONString(assignedList);
        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "doCommissioned");
        requestParams.add("assigned", assigned);
        requestParams.add("records", buildRecordsJson("doCommissioned"));
        // The dialog's text is sent as message here, so the empty message passed to submitFlow
        // below keeps it from being added a second time.
        requestParams.add("message", dialog.getMsg());

        String tip = activity.getString(CoreFlowStringResourceIds.resIdLowerB5);
        submitFlow(this, requestParams, tip, "");
    }

    /**
     * 显示选择节点dialog
     */
    public static void showSelectDialog(OperateHandler handler, String instanceId, String nodeKey,
                                        List records, String title, SelectNodeDialog.RollBackMode mode) {
        // Falls back to a default title when customTitle is empty. The node the user picks goes to
        // RollbackNodeListener together with instanceId and nodeKey.
        String customTitle = TextUtils.isEmpty(handler.customTitle) ? handler.activity.getString(CoreFlowStringResourceIds.resIdLowerJ5) : handler.customTitle;

        new SelectNodeDialog(handler.activity, customTitle, records, mode, title,
                new RollbackNodeListener(handler, instanceId, nodeKey)).show2();
    }

    /**
     * 显示回收dialog
     */
    public static void showGetBackDialog(OperateHandler handler) {

        // Does nothing when nothing is selected.
        List<FlowData> flowDatas = InfoFilterState.getInstance().flowData;
        if (CollectionUtil.isEmpty(flowDatas)) {
            return;
        }
        List<NodesEntity> firstNodes = flowDatas.get(0).getNodes();
        // The first record's first node title is prefilled only when exactly one record is
        // selected; with several, the dialog gets an empty string. No records list is passed in
        // get-back mode.
        String oldValue = firstNodes != null && firstNodes.size() > 0 ? firstNodes.get(0).getNode_title() : "";

        String customTitle = TextUtils.isEmpty(handler.customTitle) ? handler.activity.getString(CoreFlowStringResourceIds.resIdLowerO2) : handler.customTitle;
        new SelectNodeDialog(handler.activity, customTitle, null, SelectNodeDialog.RollBackMode.GET_BACK,
                flowDatas.size() > 1 ? "" : oldValue, new RetrieveNodeSelectListener(handler)).show2();
    }

    public static void showInvalidDialog(OperateHandler handler) {
        // customTitle, or a default string, is formatted into the same confirm string resource
        // that recovery uses. Confirming goes to InterruptDialogClick.
        String customTitle = TextUtils.isEmpty(handler.customTitle) ? handler.activity.getString(CoreFlowStringResourceIds.resIdM4) : handler.customTitle;
        String content = handler.activity.getString(CoreFlowStringResourceIds.resIdU3, customTitle);

        FormDialogUtil.showFlowOperateDialog(handler.activity, content, true, new InterruptDialogClick(handler));
    }

    /**
     * Parses the batch reply, which needs a boolean "allSuccess" and an "errors" array. Success
     * requires both allSuccess to be true and an empty errors array. Otherwise the toast shows the
     * error count, the action name and the first error's msg; for example, two errors give "2"
     * plus the first msg. onFlowFinished runs after either toast, but malformed JSON or a missing
     * key skips both the toast and the hook.
     */
    public static void showBatchResult(OperateHandler handler, String json, String actionName) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            boolean allSuccess = jsonObj.getBoolean("allSuccess");
            JSONArray errors = jsonObj.getJSONArray("errors");
            String content = "", errorMsg = "";
            ToastUtil.TOAST_TYPE type;
            if (allSuccess && errors.length() == 0) {
                content = handler.activity.getString(CoreFlowStringResourceIds.resIdLowerF4, actionName);
                type = ToastUtil.TOAST_TYPE.SUCCESS;
            } else {
                if (errors.length() > 0) {
                    errorMsg = errors.getJSONObject(0).optString("msg");
                }
                content = handler.activity.getString(CoreFlowStringResourceIds.resIdLowerD4, String.valueOf(errors.length()), actionName, errorMsg);
                type = ToastUtil.TOAST_TYPE.ERROR;
            }
            ToastUtil.getInstance().showToast(content, type);
            handler.onFlowFinished();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交流程
     */
    public static void submitFlow(OperateHandler handler, RequestParams params, String actionName, String message) {
        // message is added only when non-empty. The reply goes to ResultStringCallback with
        // actionName, and the handler doubles as the progress callback.
        if (!TextUtils.isEmpty(message)) {
            params.add("message", message);
        }

        FlowDataRemoteApi.operateInstance(handler.entId, params, new ResultStringCallback(handler, handler, actionName));
    }

    /**
     * 请求第一条流程数据的节点信息
     */
    public static void loadNodeInfo(OperateHandler handler) {
        // Progress is shown before the request; RollbackNodeCallback receives the handler for the
        // progress.
        handler.showProgressDialog();
        // Reads only the first selected record, so the selection must not be empty when this is
        // called.
        FlowData flowData = InfoFilterState.getInstance().flowData.get(0);
        String instanceId = flowData.getInstance_id();
        String nodeTitle = flowData.getNodes() != null && flowData.getNodes().size() > 0 ? flowData.getNodes().get(0).getNode_title() : "";
        // Requests the rollback list in the background, maps it with MessageResultMapper and
        // handles it on the main thread in RollbackNodeCallback. That callback also gets the
        // record, its instance id and the first node title ("" when the record has no nodes).
        Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getRollbackList(handler.entId, instanceId, handler.appId, handler.taskId))
                .map(new MessageResultMapper()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RollbackNodeCallback(handler, handler, instanceId, flowData, nodeTitle));
    }

    /**
     * 打开抄送选择
     */
    public final void openCcSelector() {

        // Opens the organization picker with fixed option flags and entId, and delivers the
        // selection to onCcResult.
        OrgServiceUtil.navigateOrgPage(activity, null, null, null, null,
                false, true, true,
                true, true, false, false, true,
                entId, this::onCcResult);
    }

    /**
     * 抄送返回
     */
    private void onCcResult(RxResultInfo info) {
        // A null result, a non-OK result code or missing intent data stops here without a request.
        if (info != null) {
            if (info.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent data = info.getData();

            if (null == data) {
                return;
            }

            ArrayList<OrgColleaguesEntity> whiteList = data.getParcelableArrayListExtra("whiteList");
            ArrayList<OrgColleaguesEntity> blackList = data.getParcelableArrayListExtra("blackList");

            // Missing lists become empty ones, so putIntoWhiteList and getCCAssigned always
            // receive non-null lists.
            whiteList = whiteList == null ? new ArrayList<>() : whiteList;
            blackList = blackList == null ? new ArrayList<>() : blackList;
            OrgServiceUtil.getOrgStructureService().putIntoWhiteList(null, whiteList, blackList);
            String assigned = FlowCCUtil.getCCAssigned(whiteList).toString();

            RequestParams requestParams = new RequestParams();
            requestParams.add("assigned", assigned);
            requestParams.add("type", "CC");
            // The "CC" action falls into buildRecordsJson's default rule, which uses the first
            // node key of each record.
            requestParams.add("records", buildRecordsJson("CC"));

            FlowDataRemoteApi.sendCopy(entId, requestParams, new AyResponseCallback(this) {
                @Override
                public void onSuccess(Object o) {
                    String json = (String) o;
                    // The batch result is reported under customTitle, or a default CC string when
                    // it is empty.
                    showBatchResult(OperateHandler.this, json, TextUtils.isEmpty(customTitle) ? activity.getString(CoreFlowStringResourceIds.resIdZ4) : customTitle);
                }

                @Override
                public void onFail(ApiException e) {
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        }
    }

    /**
     * 打开委托选择
     */
    public final void openEntrustSelector() {
        // Opens the organization picker with its own flag set and hands the selection to
        // onAssignResult.
        OrgServiceUtil.navigateOrgPage(activity, null, null, null, null,
                false, true, false,
                false, true, false,
                true, true, entId, this::onAssignResult);
    }

    /**
     * 委托返回
     */
    private void onAssignResult(RxResultInfo info) {
        // A null result, a non-OK result code, missing data or an empty whitelist stops here.
        if (info != null) {
            if (info.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent data = info.getData();

            if (null == data) {
                return;
            }

            List<OrgColleaguesEntity> whiteList = data.getParcelableArrayListExtra("whiteList");

            if (CollectionUtil.isEmpty(whiteList)) {
                return;
            }
            // Only the first whitelisted colleague is used, even when several were picked.
            OrgColleaguesEntity colleaguesEntity = whiteList.get(0);
            // 委托给自己
            if (((User) Cache.get("CacheKey_USER")).getUserId().equals(colleaguesEntity.getId())) {
                // The cached entry under "CacheKey_USER" must be a User. Picking oneself shows a
                // short toast and stops.
                ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdC4);
                return;
            }
            if (CollectionUtil.isEmpty(colleaguesEntity.getName())) {
                // The last entry of the colleague's name list becomes the title; for example,
                // names [A, B] give B. An empty name list stops silently.
                return;
            }
            List<String> name = colleaguesEntity.getName();
            final String title = name.get(name.size() - 1);

            String commission = activity.getString(CoreFlowStringResourceIds.resIdX3, title);

            // Confirming the dialog calls commissionMember with that colleague, the title and the
            // dialog itself, whose message is then sent.
            FormDialogUtil.showFlowOperateDialog(activity, commission, true, dialog -> commissionMember(colleaguesEntity, title, dialog));
        }

    }

    /**
     * 操作结果提示之后回调
     */
    public void onFlowFinished() {
    }

    /**
     * Both progress methods do nothing while activity is null.
     */
    @Override
    public void showProgressDialog() {
        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

}
