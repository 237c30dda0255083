/*
 * An item view for one slave record of an info node. onBind renders the record's fields, with a
 * save icon when the record is editable. Saving runs a reactive chain: local validation, an
 * optional field check, an identifier repeat check and a remote update. If the chain succeeds,
 * editNextItem opens the modify dialog. Tapping the item opens the slave detail activity. Both
 * screens receive data through intent extras and through SlaveCache entries keyed by randomCode1
 * or randomCode2, plus a copy of the MMKV "detail" record.
 */
package com.altano.coreflow.info.view.slaveitem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import app.icon.IconManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.appresource.util.ParcelHelper;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.AnimIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.InfoSlaveDetailActivity;
import com.altano.coreflow.info.InfoSlaveModifyDialogActivity;
import com.altano.coreflow.info.TrueResultMapper;
import com.altano.coreflow.info.view.VerifyFailMapper;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;


import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ProgressDialogCallBack handed to the AyResponseCallback in runSaveChain. Both
 * methods forward to the activity's progress display.
 */
public class InfoSlaveItemView extends SlaveItemView implements ProgressDialogCallBack {
    public static final int DEFAULT_INDEX = 0;

    public InfoSlaveItemView(Context context) {
        super(context);
    }

    public InfoSlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoSlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sends all node fields to updateInfoData, with empty strings for the other four text
     * parameters. Any successful reply becomes TRUE, so its content is ignored, while a failed
     * request surfaces as a stream error.
     */
    public final Observable<Boolean> checkRemote() {
        String entId = ((LabelProvider) getContext()).getLabel();
        String nodeId = node.node_id;
        String instanceId = node.instance_id;
        String workflowId = node.workflow_id;
        List<Field> fields = node.fields;
        return FlowDataRemoteApi.updateInfoData(entId, nodeId, instanceId, workflowId, "", "", fields, "")
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) {
                        return Boolean.TRUE;
                    }
                });
    }

    @Override
    public void hideProgressDialog() {
        activity.hideProgress();
    }

    @Override
    public void showProgressDialog() {
        activity.showProgress();
    }

    @Override
    public void onBind() {
        Context context = getContext();
        List fields = InfoViewHelper.buildSlaveItems(context, slaveItem.fields, fieldList, slaveItem.disable != 0);
        // The icon comes from IconManager under a fixed key, and only for the current node with
        // edit permission. In every other case an empty string is passed.
        String saveIcon = (node.is_current_node ? canEdit() : false) ? IconManager.resetLoader().getIcon("\u76f4\u63a5\u7f16\u8f91") : "";
        InfoViewHelper.bindSlaveItems(contentLayout,
                fields, saveIcon, this::onSaveClick, v -> {
                    // A tap on a record that cannot be edited shows a warning toast, with fast
                    // double taps ignored.
                    if (!FastClickUtil.isFastDoubleClick()) {
                        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.editDisabledTip, ToastUtil.TOAST_TYPE.WARNING);
                    }
                });
    }

    /**
     * Searches forward from index for a record the user may edit and opens the modify dialog for
     * it. Example: runSaveChain calls (false, -1), so nextIndex is 0 and this view's own item is
     * checked. If that item is not editable, the call becomes (true, 0), which checks item 1.
     */
    public final void editNextItem(boolean showToast, int index) {
        int nextIndex = index + 1;
        // Running past the last record ends the search with a toast. This is also what stops the
        // recursion below.
        if (nextIndex >= slave.slaveItems.size()) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.noNextItemTip);
        } else {
            boolean canEdit = false;
            SlaveItem targetItem;
            // The flag chooses the target: true means the record at nextIndex, false means this
            // view's own record.
            if (showToast) {
                targetItem = slave.slaveItems.get(nextIndex);
            } else {
                targetItem = slaveItem;
            }

            if (node.is_current_node && (targetItem.slaveItemPermission != null && targetItem.slaveItemPermission.access_edit)) {
                canEdit = true;
            }
            if (!canEdit) {
                // A record that cannot be edited is skipped by recursing one step further. For
                // example, from index 2 with record 3 not editable, the call becomes (true, 3) and
                // checks record 4.
                editNextItem(true, nextIndex);
            } else {
                Context context = getContext();
                MainAppInfo mainAppInfo = new MainAppInfo();
                mainAppInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
                mainAppInfo.setEntId(((LabelProvider) context).getLabel());
                MMKV api = MMKV.mmkvWithID(appDetailListener.getValue());
                DetailData parcel = api.decodeParcelable("detail", DetailData.class);
                // The decoded MMKV detail goes through ParcelHelper.copy, and only the result gets
                // this slave's id and the target id. Nothing is encoded back to the store.
                DetailData slaveDetail = ParcelHelper.copy(parcel);
                slaveDetail.dataSource = slave.slaveId;
                slaveDetail.extras.put(slave.slaveId, targetItem.id);
                ArrayList slaveFields = new ArrayList<>(InfoViewHelper.buildSlaveItems(context, targetItem.fields, fieldList, targetItem.disable != 0));
                // The target record and the slave are passed through SlaveCache under randomCode1.
                // The dialog receives only that key, as "getSlaveItemId".
                SlaveCache.getInstance().slaveItems.put(randomCode1, targetItem);
                SlaveCache.getInstance().slaves.put(randomCode1, slave);

                Intent intent = new Intent(context, InfoSlaveModifyDialogActivity.class);
                intent.putExtra("mainAppInfo", mainAppInfo);
                intent.putExtra("node", FormUtil.copyNode(this.node));

                intent.putExtra("getSlaveItemId", randomCode1);
                intent.putParcelableArrayListExtra("slaveItemValueList", slaveFields);
                intent.putExtra("deleteBtnVisible", canDelete());

                intent.putExtra("slaveDetail", slaveDetail);
                // The result comes back to onEditResult, and the dialog's entry animation is
                // applied right after the start.
                RxResult.in(activity)
                        .start(intent, this::onEditResult);
                activity.overridePendingTransition(AnimIds.dialog_in, 0);
            }
        }
    }

    /**
     * handleResult runs first. If the dialog asks for needNextEdit, the search continues after
     * nextEditPosition; a missing position defaults to -1, which means index 0.
     */
    private void onEditResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK) {
            Intent data = info.getData();
            handleResult(data);
            if (info.getData() != null) {
                if (info.getData().getBooleanExtra("needNextEdit", false)) {
                    int nextEditPosition = info.getData().getIntExtra("nextEditPosition", -1);
                    editNextItem(true, nextEditPosition);
                }
            }
        }
    }

    private void onSaveClick(View v) {
        runSaveChain();
    }

    /**
     * Clears the shared SlaveCache field list, refills it with this node's fields and stores the
     * slave under randomCode2. The detail activity then gets that key and this record's id.
     */
    @Override
    public void onItemClicked() {
        Context context = getContext();
        MainAppInfo mainAppInfo = new MainAppInfo();
        mainAppInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
        mainAppInfo.setEntId(((LabelProvider) context).getLabel());

        MMKV api = MMKV.mmkvWithID(appDetailListener.getValue());
        DetailData parcel = api.decodeParcelable("detail", DetailData.class);
        DetailData slaveDetail = ParcelHelper.copy(parcel);
        slaveDetail.dataSource = slave.slaveId;
        SlaveCache.getInstance().fields.clear();
        SlaveCache.getInstance().fields.addAll(node.fields);
        SlaveCache.getInstance().slaves.put(randomCode2, slave);
        Intent intent = new Intent(context, InfoSlaveDetailActivity.class);
        intent.putExtra("mainAppInfo", mainAppInfo);
        intent.putExtra("node", FormUtil.copyNode(this.node));
        intent.putExtra("slaveItemId", slaveItem.id);
        intent.putExtra("getSlaveItemId", randomCode2);

        intent.putExtra("slaveDetail", slaveDetail);

        RxResult.in(activity)
                .start(intent, this::onDetailResult);
    }

    /**
     * Only a RESULT_OK result that carries data reaches handleOperate.
     */
    private void onDetailResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK) {
            Intent data = info.getData();
            if (data != null) {
                handleOperate(data);
            }
        }
    }

    /**
     * Only a chain that has passed every check reaches the remote update. Any earlier failure
     * becomes FALSE without sending a request.
     */
    private ObservableSource loadIfAllowed(Boolean valid) {
        ObservableSource checkResult;
        if (valid) {
            checkResult = checkRemote();
        } else {
            checkResult = Observable.just(Boolean.FALSE);
        }
        return checkResult;
    }

    // Verifies the fields locally, then remotely and by identifier before saving and opening the edit dialog.
    public final void runSaveChain() {
        // Each step emits a Boolean, where FALSE marks a failed check, and later steps pass FALSE
        // along unchanged.
        Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // verifyFields returns a pair: slot 0 is the pass flag and slot 1 is the
                        // NodeVerifyFail. A failure is mapped on the main thread by
                        // VerifyFailMapper, and the chain then returns to IO.
                        Object[] pair = InfoViewHelper.verifyFields(node.fields);
                        if (!((Boolean) pair[0])) {
                            return Observable.just((NodeVerifyFail) pair[1])
                                    .subscribeOn(Rx.createIOScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new VerifyFailMapper(this))
                                    .observeOn(Rx.createIOScheduler());
                        } else {
                            return Observable.just(Boolean.TRUE);
                        }
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        Boolean v = (Boolean) o;
                        if (v) {
                            List<Field> fields = node.fields;
                            // The field check runs only when the first field has a non-empty table
                            // id. A null or empty field list counts as having no table id.
                            boolean hasTableId = !TextUtils.isEmpty(fields != null && !fields.isEmpty() ? fields.get(0).getTable_id() : null);
                            if (hasTableId) {
                                // A missing instance id is sent as "-1".
                                String instanceId = TextUtils.isEmpty(node.instance_id) ? "-1" : node.instance_id;
                                return FlowDataRemoteApi.checkFieldsAsync(((LabelProvider) getContext()).getLabel(), instanceId, fields)
                                        .map(new TrueResultMapper(this));
                            } else {
                                return Observable.just(v);
                            }
                        } else {
                            return Observable.just(v);
                        }
                    }
                })
                .flatMap(new InfoSlaveItemView$IdentifierFilter(this))
                .flatMap(v -> loadIfAllowed((Boolean) v))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Boolean>(this) {
                    @Override
                    public void onSuccess(@NonNull Boolean response) {
                        // Only TRUE opens the dialog, starting with this view's own record through
                        // (false, -1).
                        if (response) {
                            InfoSlaveItemView.this.editNextItem(false, -1);
                        }
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        // Failures that reach the callback are shown as a toast of their message.
                        InfoSlaveItemView.this.activity.showToast(exception.message);
                    }
                });
    }

}
