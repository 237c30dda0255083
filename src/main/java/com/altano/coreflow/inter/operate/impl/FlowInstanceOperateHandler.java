/*
 * Turns a tapped workflow operation into its action. Some cases open a screen, some show a confirm
 * dialog whose click class builds the request, and several first fetch the instance's sub-table
 * data and let a callback choose the next dialog. Every case reads the handler's public fields
 * (ids, title, node lists, activity), which callers fill in after construction. Most network paths
 * end in submitWithMessage or a callback that calls reloadPage, so subclasses supply the reload
 * and the empty hooks. The static helpers are the follow-up steps that those callbacks and dialog
 * clicks call back into.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.AppUrlCard;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.ShareMsgEntity;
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
import com.altano.coreflow.detail.listener.impl.ConstantDetailValue;
import com.altano.coreflow.history.HistoryActivity;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.MessageResultMapper;
import com.altano.coreflow.proce.interfImpl.OperateTipParser;
import com.altano.coreflow.proce.interfImpl.PrintServiceImpl;
import com.altano.coreflow.proce.interfImpl.RollbackNodeParser;
import com.altano.coreflow.proce.interfImpl.StatusResultChecker;
import com.altano.coreflow.util.FlowCCUtil;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.view.SelectNodeDialog;
import com.altano.coreflow.view.dialog.ChoiceDialog;
import com.altano.coreflow.workflow.CheckRepeatActivity;
import com.altano.coreflow.workflow.FlowBatchSubmitDetailActivity;
import com.altano.coreflow.workflow.FlowSuperEditActivity;
import com.galveza.component.print.api.IPrintService;
import com.galveza.component.print.api.util.PrintServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.util.JsonUtil;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches workflow toolbar operations by Operate.type and doubles as the progress-dialog
 * callback for its own requests, so the activity field must be set before any operation or request
 * runs.
 */
public class FlowInstanceOperateHandler implements OperateListener, ProgressDialogCallBack {
    /**
     * Used for dialogs, string lookups, starting screens and progress. It is null until a caller
     * assigns it, and most operation paths dereference it.
     */
    public BaseActivity activity;
    /**
     * The last non-empty operate title that onOperate saw. Dialogs and toasts use it when present
     * and fall back to default strings when it is empty.
     */
    public String title;

    /**
     * Used as the node parameter by suspend and invalidate when the label is not a to-do label and
     * the list is non-empty.
     */
    public ArrayList<String> nodeIds;
    /**
     * Sent as workflowid in operation requests and as workflowId in the CC request.
     */
    public String appId;// 流程
    /**
     * Sent as instantid in operation requests and as instanceId, recordId or formId elsewhere.
     */
    public String instanceId;
    public String nodeId;
    /**
     * Chooses the node parameter's form for suspend and invalidate, and is copied into the shared
     * chat card.
     */
    public String label;// 流程名称
    /**
     * GETBACK does nothing while this is empty.
     */
    public String backNodeId;
    /**
     * Not set by the constructor. It goes with every request made here and is passed to the org
     * picker.
     */
    public String entId;
    public String extraValue;

    /**
     * Subclasses that implement reloadPage get refresh for free; this class's own reloadPage
     * throws.
     */
    public void refresh() {
        reloadPage();
    }

    /**
     * Hook for the save operation. The base does nothing, and onOperate passes it a null callback.
     */
    public void save(Handler.Callback callback) {

    }

    public void onClose(){

    }
    /**
     * Its value names the MMKV store from which the PRINT case reads the "wordTemplate" list. When
     * it is null, printing goes straight to the print service.
     */
    public ConstantDetailValue detailListener;
    /**
     * Sent as real_handler by history and super-edit. Accept-delegation sends it only when it is
     * non-empty.
     */
    public String realHandler; // 操作的责任人
    /**
     * The node id that SUPERADMINROLLBACK and rollbackWorkflow send when asking for rollback
     * targets.
     */
    public String rollbackNodeId;
    /**
     * Written into the batch session's MMKV store under "select0" by the batch case.
     */
    public FlowData flowData;
    /**
     * Passed to SelectNodeDialog by the get-back and operator dialogs.
     */
    public String extraInfo;
    public String nodeName;
    /** The app's version (app_info.version; "0" when unknown), set by the list screens. */
    public String appVersion;

    /**
     * activity, entId, realHandler, rollbackNodeId and detailListener are not set here; callers
     * assign them after construction.
     */
    public FlowInstanceOperateHandler(String label, String appId, String instanceId,
                           String nodeId, ArrayList<String> nodeIds, String backNodeId, String extraInfo, FlowData flowData) {
        this.label = label;
        this.appId = appId;
        this.instanceId = instanceId;
        this.nodeId = nodeId;
        this.nodeIds = nodeIds;
        this.backNodeId = backNodeId;
        this.flowData = flowData;
        this.extraInfo = extraInfo;
    }

    /**
     * Calling this on a plain FlowInstanceOperateHandler throws NullPointerException, so every path that
     * reloads after success needs a subclass override.
     */
    public void reloadPage()
    {
        // No implementation in this class
        throw null;
    }


    public void onCancel() {

    }

    @Override
    public void showProgressDialog() {
        activity.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        activity.hideProgress();
    }

    /**
     * Empty hooks for the pay, next and COMMENT operations. Subclasses override them to act.
     */
    public void pay() {

    }

    public void next() {

    }

    public void comment() {

    }

    @Override
    public void onOperate(Operate operate) {
        // A non-empty operate title replaces the stored title; otherwise the previous title stays
        // and dialogs fall back to default strings.
        if (operate != null && !TextUtils.isEmpty(operate.title)){
            // For example, a tap titled "X" sets title to "X". A later tap with an empty title
            // keeps "X", so "X" still labels that later dialog.
            title = operate.title;
        }
        // operate is dereferenced here even though the check above allows null, so a null operate
        // throws NullPointerException.
        switch (operate.type) {
            // The slave-record fetch runs first, and the callback decides what to show; the result
            // is observed on the main thread because the callback touches the UI.
            case "BREAKWORKFOLW":// 流程中断
                // 获取流程子表内容
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ConfirmDialogCallback(this,this));
                break;
            case "save":
                // save gets a null callback, so any completion handling is up to the subclass
                // override.
                save(null);
                break;

            case "DELETEWORKFLOW":// 废弃流程
                // The same sub-table fetch as BREAKWORKFOLW, but FlowOperateCallback chooses the
                // follow-up for DELETEWORKFLOW.
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new FlowOperateCallback(this, this));
                break;
            case "HISTORY"://查看流程审批历史
                // History opens with appType "workflow" plus the instance and handler ids. Its
                // result is not read.
                Intent intent = new Intent(activity, HistoryActivity.class);
                intent.putExtra("entId", entId);
                intent.putExtra("appId", appId);
                intent.putExtra("instanceId", instanceId);
                intent.putExtra("appType", "workflow");
                intent.putExtra("real_handler", realHandler);
                activity.startActivity(intent);
                break;
            case "INVALID":// 作废流程
                // The confirm text uses the current title or a fallback string.
                // FlowInstanceInvalidDialogClick then requires a typed reason before it sends
                // anything.
                String invalidMsg = activity.getString(CoreFlowStringResourceIds.resIdU3, TextUtils.isEmpty(title) ? activity.getString(CoreFlowStringResourceIds.resIdLowerC5) : title);
                FormDialogUtil.showFlowOperateDialog(activity, invalidMsg, true, new FlowInstanceInvalidDialogClick(this));
                break;
            case "BACKSPACE":// 打回
                // 获取流程子表内容
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ConfirmCallback(this,this));
                break;
            case "GETBACK":// 收回
                // With no back node there is nothing to retrieve, so the tap is silently ignored.
                if (TextUtils.isEmpty(backNodeId)) {// 不可以收回
                    return;
                }
                // 获取流程子表内容
                FlowDataRemoteApi.getSlaveRecordData(entId, appId).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new OperateConfirmCallback(this, this));
                break;
            case "RECOVERWORKFLOW":// 恢复流程
                // The recover confirm always uses a fixed label and never the operate title.
                String recoverMsg = activity.getString(CoreFlowStringResourceIds.resIdU3, activity.getString(CoreFlowStringResourceIds.resIdLowerM2));
                FormDialogUtil.showFlowOperateDialog(activity, recoverMsg, true, new FlowInstanceResumeDialogClick(this));
                break;
            case "ENTRUST": // 公司内部通信录选择人员
                // entrust only opens the org picker. The rest happens in the picker's result
                // callback.
                entrust();
                break;
            case "URGE": // 催办流程
                String urgeMsg = activity.getString(CoreFlowStringResourceIds.resIdLowerG4);
                // URGE shows a fixed confirm text and sends nothing until
                // FlowInstanceUrgeDialogClick runs.
                FormDialogUtil.showFlowOperateDialog(activity, urgeMsg, true, new FlowInstanceUrgeDialogClick(this));
                break;
            case "BEYONDTIME": // 流程已结束
                // Only warns; nothing is sent.
                ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerP4, ToastUtil.TOAST_TYPE.WARNING);
                break;

            case "CANCELENTRUST":// 取消授权
                String cancelMsg = activity.getString(CoreFlowStringResourceIds.resIdS3);
                // The three delegation confirms pass false where the other confirms pass true.
                // Their prompt texts never use the operate title.
                FormDialogUtil.showFlowOperateDialog(activity, cancelMsg, false, new CancelCommissionedClick(this));
                break;
            case "RECIEVEENTRUST": // 确认接收
                String acceptMsg = activity.getString(CoreFlowStringResourceIds.resIdR3);
                FormDialogUtil.showFlowOperateDialog(activity, acceptMsg, false, new FlowInstanceAcceptCommissionedDialogClick(this));
                break;
            case "REFUSEENTRUST": // 拒绝授权
                String rejectMsg = activity.getString(CoreFlowStringResourceIds.resIdY3);
                FormDialogUtil.showFlowOperateDialog(activity, rejectMsg, false, new RejectCommissionedClick(this));
                break;
            case "PRINT": // 打印
                // Print templates cached under the detail listener's MMKV id take priority; only
                // when none exist does the server-side print service run.
                List<String> printUrlList = null;
                if (detailListener != null) {
                    MMKV mmkv = MMKV.mmkvWithID(detailListener.value);
                    printUrlList = JsonUtil.jsonToList(mmkv.decodeString("wordTemplate"));
                }
                // An empty or missing template list counts as no templates and falls through to
                // the print service.
                if (CollectionUtil.isEmpty(printUrlList)) {
                    IPrintService printService = PrintServiceUtil.getPrintService();
                    if (printService != null) {
                        // FlowInstancePrintCallback receives the print service instance along with
                        // the handler in both of its roles.
                        PrintServiceImpl.wFDetailPrint(entId, appId, instanceId, nodeId, new FlowInstancePrintCallback(this,this, printService));
                    } else {
                        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerW5, ToastUtil.TOAST_TYPE.WARNING);
                    }
                } else {
                    // With templates present, the user picks one from a ChoiceDialog whose picks
                    // go to ExportDownloadListener.
                    ChoiceDialog choiceDialog = new ChoiceDialog(this.activity, printUrlList, new ExportDownloadListener(this));
                    AlertDialog alertDialog = choiceDialog.dialog;
                    // Only show the dialog when it exists and is not already visible, so a repeat
                    // tap does not stack it.
                    if (alertDialog != null && !alertDialog.isShowing()) {
                        choiceDialog.dialog.show();
                    }
                }
                break;
            case "SUPERADMINEDIT":
                Intent editIntent = new Intent(activity, FlowSuperEditActivity.class);
                editIntent.putExtra("entId", entId);
                editIntent.putExtra("workflowId", appId);
                editIntent.putExtra("instanceId", instanceId);
                editIntent.putExtra("real_handler", realHandler);
                editIntent.putExtra("nodeId", nodeId);
                // RxResult delivers the super-edit screen's result to ActivityResultCallback,
                // unlike HISTORY, whose result is ignored.
                RxResult.in(activity).start(editIntent, new ActivityResultCallback(this));
                break;
            // Braces scope these locals, which shadow the fields with a snapshot taken when the
            // request is built.
            case "SUPERADMINROLLBACK": {
                String entId = this.entId;
                String appId = this.appId;
                String instanceId = this.instanceId;
                String rollbackNodeId = this.rollbackNodeId;
                // RollbackNodeParser maps the answer before the switch to the main thread, so only
                // OptionListCallback touches the UI.
                Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getRollbackNode(entId, appId, instanceId, rollbackNodeId)).map(new RollbackNodeParser()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new OptionListCallback(this, this));

                break;
            }
            case "link":// app外跳
                // operate.detail must be non-null here. The link goes to the app-center jump
                // service with an empty second argument.
                RouterServiceUtil.getAppCenterJumpService().activityJump(operate.detail.getLink(),"");
                break;
            case "SHAREQCHAT"://分享到聊天
                // The card carries the workflow, instance, node and enterprise-data ids, so the
                // chat message can point back to this instance.
                AppUrlCard appUrlCard = new AppUrlCard();
                appUrlCard.setAppType("workflow");
                appUrlCard.setAppId(appId);
                appUrlCard.setFormId(instanceId);
                appUrlCard.setNode(nodeId);
                appUrlCard.setLabel(label);
                appUrlCard.setDataEntId(entId);

                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                // Type 14 is the share message type for this card; it must match what the chat
                // module expects.
                shareMsgEntity.setmType(14);
                shareMsgEntity.setShareObject(appUrlCard);
                // Only the share entity and the final true flag are supplied; every other argument
                // is null.
                ChatServiceUtil.navigateChatAddress(null,shareMsgEntity,null,null,null,null,null,null,true,null,null,null);
                break;
            case "repeat":// 重复检查
                // The repeat-check screen receives the instance id under recordId.
                Intent repeatIntent = new Intent(activity, CheckRepeatActivity.class);
                repeatIntent.putExtra("entId", entId);
                repeatIntent.putExtra("appId", appId);
                repeatIntent.putExtra("recordId", instanceId);
                activity.startActivity(repeatIntent);
                break;
            case "CCWORKFLOW":
                ccWorkflow();
                break;
            case "batch":// 批量填写
                // The timestamp gives each batch session its own MMKV store;
                // FlowBatchSubmitDetailActivity reads flowData back from it under "select0".
                String cacheKey = "flowBatch" + System.currentTimeMillis();
                // Two batch taps in different milliseconds get separate stores. The key travels to
                // the next screen as cacheKey.
                MMKV mmkv = MMKV.mmkvWithID(cacheKey);
                mmkv.encode("select0", flowData);
                Intent batchIntent = new Intent(activity, FlowBatchSubmitDetailActivity.class);
                batchIntent.putExtra("title", operate.title);
                batchIntent.putExtra("entId", entId);
                batchIntent.putExtra("appId", appId);
                // operate.detail and its node info must be non-null for batch, or this throws.
                batchIntent.putExtra("nodeId", operate.detail.getNodeInfo().getId());
                batchIntent.putExtra("cacheKey", cacheKey);
                // On RESULT_OK the callback calls reloadPage.
                RxResult.in(activity).start(batchIntent, new BatchSubmitResultCallback(this));
                break;
            case "default": {
                // operate.id is sent as btnId, and the current node goes out as nodeKey.
                String id = operate.id;
                // The server expects a list even for a single button action, so one map is wrapped
                // in a list.
                ArrayList<Map<String, Object>> paramList = new ArrayList<>();
                Map<String, Object> params = new HashMap<>();
                params.put("instanceId", instanceId);
                params.put("btnId", id);
                params.put("nodeKey", nodeId);
                paramList.add(params);

                // The list is serialized to a JSON array string such as
                // [{"instanceId":"i1","btnId":"b1","nodeKey":"n1"}]. OperateTipParser also
                // receives the same list.
                Rx.req(RetrofitManager.create(WorkflowApi.class).updateAppData(entId, JSON.toJSONString(paramList)), new OperateTipParser(paramList))
                        .subscribe(new FlowActionCallback(this));

                break;
            }
            case "pay":
                pay();
                break;
            case "next":
                next();
                break;
            case "COMMENT":
                comment();
                break;
            // Unknown types are ignored without any feedback.
            default:
                break;
        }
    }

    /**
     * Delegates the current node to exactly one colleague picked from the org page; only the first
     * selected entry is used.
     */
    public final void entrust() {
        // The picker's result comes back through the lambda, with the picked colleagues under
        // "whiteList".
        OrgServiceUtil.navigateOrgPage(activity, null, null,
                null, null, false, true, false, false, true, false, true,true, entId, info -> {
            // A cancelled pick, a missing intent or an empty list ends without a message.
            if (info != null && info.getResultCode() == Activity.RESULT_OK && info.getData() != null) {

                List<OrgColleaguesEntity> ccList = info.getData().getParcelableArrayListExtra("whiteList");

                if (!CollectionUtil.isEmpty(ccList)) {
                    OrgColleaguesEntity entity = ccList.get(0);
                    User user = (User) Cache.get("CacheKey_USER");
                    // The cached user must be present; delegating to yourself is refused with a
                    // toast.
                    if (user.getUserId().equals(entity.getId())) {
                        // 只能委托给其他人处理
                        ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdLowerC4);
                    } else {
                        // A colleague with an empty name list is skipped without a message.
                        if (!CollectionUtil.isEmpty(entity.getName())) {
                            List<String> names = entity.getName();
                            // The last element of the name list is used as the display name of the
                            // delegate.
                            String entrustName = names.get(names.size() - 1);
                            // For example, names [A, B] put B in the confirm text and in the
                            // assigned JSON.
                            String message = activity.getString(CoreFlowStringResourceIds.resIdX3, entrustName);
                            FormDialogUtil.showFlowOperateDialog(activity, message, true, new FormDialogUtil.DialogClick() {
                                @Override
                                public void dialogClick(com.galveza.view.AlertDialog dialog) {
                                    // The typed message is sent as it is, even when empty.
                                    String msg = dialog.getMsg();
                                    // 值经过 JSON 转义后再拼接
                                    String assignedje = "[{" +
                                            "\"id\":" + JSON.toJSONString(entity.getId()) + "," +
                                            "\"type\":\"member\"," +
                                            "\"blacklist\":[]," +
                                            "\"name\":" + JSON.toJSONString(entrustName) +
                                            "}]";
                                    // For example, id u1 and name B give
                                    // [{"id":"u1","type":"member","blacklist":[],"name":"B"}] as
                                    // the assigned value.
                                    RequestParams params = new RequestParams();
                                    params.add("action", "doCommissioned");
                                    params.add("workflowid", appId);
                                    params.add("instantid", instanceId);
                                    params.add("nodeid", nodeId);
                                    params.add("assigned", assignedje);
                                    params.add("message", msg);
                                    // This local label is only for the result callback, and it
                                    // hides the field of the same name.
                                    String nodeName = activity.getString(CoreFlowStringResourceIds.resIdLowerB5);
                                    String nextName = "";
                                    // nextName is empty, so the message entered in the dialog
                                    // above is kept and not overwritten.
                                    submitWithMessage(FlowInstanceOperateHandler.this, params, nodeName, nextName);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a copy (CC) of the instance to the picked people; a null whitelist or blacklist is
     * treated as empty.
     */
    public final void ccWorkflow() {
        String entId = this.entId;
        // The result is read for both whiteList and blackList, and every picked colleague becomes
        // a CC target.
        OrgServiceUtil.navigateOrgPage(activity, null, null, null, null,
                false, true, true, true, true, false, false,
                true, entId, info -> {
            if (info != null && info.getResultCode() == Activity.RESULT_OK && info.getData() != null) {
                Intent data = info.getData();
                ArrayList<OrgColleaguesEntity> ccList = data.getParcelableArrayListExtra("whiteList");
                ArrayList<OrgColleaguesEntity> backList = data.getParcelableArrayListExtra("blackList");

                if (ccList == null) {
                    ccList = new ArrayList<>();
                }
                if (backList == null) {
                    backList = new ArrayList<>();
                }

                // The selection is stored back in the org service before the assigned JSON is
                // built from the whitelist.
                OrgServiceUtil.getOrgStructureService().putIntoWhiteList(null, ccList, backList);

                // FlowCCUtil turns the whitelist into the assigned value. An empty whitelist still
                // sends a request.
                String assigned = FlowCCUtil.getCCAssigned(ccList).toString();

                RequestParams params = new RequestParams();
                params.add("assigned", assigned);
                params.add("instanceId", instanceId);
                params.add("workflowId", appId);
                params.add("type", "CC");
                FlowDataRemoteApi.sendCopy(entId, params, new AyResponseCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // data is cast to String, so the success payload must be a string.
                        String result = (String) data;
                        // Only the literal string "true" counts as success; any other payload does
                        // nothing and shows no message.
                        if ("true".equals(result)) {
                            String message = activity.getString(CoreFlowStringResourceIds.resIdLowerF4,
                                    TextUtils.isEmpty(title) ? activity.getString(CoreFlowStringResourceIds.resIdZ4) : title);
                            ToastUtil.getInstance().showToast(message, ToastUtil.TOAST_TYPE.SUCCESS);
                            // Success toasts the title, or a fallback, and then reloads, which
                            // needs a subclass reloadPage.
                            reloadPage();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failures only toast; the page is not reloaded.
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }
                });

            }
        });
    }

    /**
     * A non-empty nextName replaces any "message" already in params; the message argument is only
     * the label passed to the result callback.
     */
    public static void submitWithMessage(FlowInstanceOperateHandler operateHandler, RequestParams params, String message, String nextName) {
        if (!TextUtils.isEmpty(nextName)) {
            params.add("message", nextName);
        }
        // The progress indicator is shown here and is expected to be hidden by the result
        // callback.
        operateHandler.activity.showProgress();
        // For example, invalidating with reason "dup" sends message "dup", while accept-delegation
        // passes "" and sends no message. BoolResultCallback gets the handler as owner and as
        // progress callback, plus the label.
        FlowDataRemoteApi.operateInstance(operateHandler.entId, params,
                new BoolResultCallback(operateHandler, operateHandler, message));
    }

    public static void showInvalidConfirm(FlowInstanceOperateHandler operateHandler) {
        // Shows a confirm whose click runs FlowInstanceInterruptDialogClick. Its fallback label is
        // the same one that class uses.
        String msg = operateHandler.activity.getString(CoreFlowStringResourceIds.resIdU3, TextUtils.isEmpty(operateHandler.title) ?  operateHandler.activity.getString(CoreFlowStringResourceIds.resIdM4) : operateHandler.title);
        FormDialogUtil.showFlowOperateDialog(operateHandler.activity, msg, true, new FlowInstanceInterruptDialogClick(operateHandler));
    }

    public static void cancelRequest(FlowInstanceOperateHandler operateHandler) {
        String entId = operateHandler.entId;
        String appId = operateHandler.appId;
        String instanceId = operateHandler.instanceId;
        // No progress is shown, unlike rollbackWorkflow. StatusResultChecker maps the answer
        // before BooleanResultCallback handles it on the main thread.
        Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).deleteInstance(entId, appId, instanceId)).
                map(new StatusResultChecker()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BooleanResultCallback(operateHandler, operateHandler));
    }

    /**
     * Opens node selection in GET_BACK mode with no preset records; the listener handles the pick.
     */
    public static void showGetBackDialog(FlowInstanceOperateHandler operateHandler) {
        // The dialog title falls back to a default string when the handler has no title.
        String title = TextUtils.isEmpty(operateHandler.title) ?  operateHandler.activity.getString(CoreFlowStringResourceIds.resIdLowerO2) : operateHandler.title;
        SelectNodeDialog dialog = new SelectNodeDialog(operateHandler.activity, title,
                null, SelectNodeDialog.RollBackMode.GET_BACK, operateHandler.extraInfo, new RetrieveNodeListener(operateHandler));
        dialog.show2();
    }

    public static void showOperatorDialog(FlowInstanceOperateHandler operateHandler, List instanceRecords, boolean isBack
            , SelectNodeDialog.RollBackMode rollBackMode) {
        // instanceRecords fill the node list. isBack is passed through to BackNodeSelectListener,
        // which acts on the pick.
        SelectNodeDialog selectNodeDialog = new SelectNodeDialog(operateHandler.activity,
                TextUtils.isEmpty(operateHandler.title) ?  operateHandler.activity.getString(CoreFlowStringResourceIds.resIdLowerJ5) : operateHandler.title,
                instanceRecords, rollBackMode, operateHandler.extraInfo, new BackNodeSelectListener(operateHandler,isBack));

        selectNodeDialog.show2();
    }

    /**
     * Fetches the nodes that can be rolled back to for the stored rollbackNodeId and shows
     * progress until the callback runs.
     */
    public static void rollbackWorkflow(FlowInstanceOperateHandler operateHandler) {
        operateHandler.activity.showProgress();
        String entId = operateHandler.entId;
        String instanceId = operateHandler.instanceId;
        String appId = operateHandler.appId;
        String nodeId = operateHandler.rollbackNodeId;
        // instanceId comes before appId in this call, in the reverse order of getRollbackNode.
        // RollbackNodeCallback also gets the handler in its progress role.
        Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).
                getRollbackList(entId, instanceId, appId, nodeId)).
                map(new MessageResultMapper()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RollbackNodeCallback(operateHandler, operateHandler));
    }
}
