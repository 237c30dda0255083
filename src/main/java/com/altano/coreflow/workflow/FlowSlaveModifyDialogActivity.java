/*
 * Edits one existing sub-table row in a dialog-style screen. The row and its sub-table are read
 * from SlaveCache under the intent's item key, and all editing happens on a copy of the row. The
 * field views are built once getFlowSlaves returns and SlaveMatchFunction has matched the
 * sub-table. A save runs on the IO scheduler through SlaveModifyStep's local check and
 * SaveAction's server rule check, then hands off on the main thread to IdentifierCheckUtil, whose
 * callbacks store the row. Fields reach shared state through dataCenter, a SlaveFieldCenter over
 * the copy, and through formDataCacheKey, which names both the MMKV detail store and the
 * FormDataCache entry that onDestroy removes.
 */
package com.altano.coreflow.workflow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.DualActionBarBinding;
import com.altano.coreflow.datacenter.AbstractFieldCenter;
import com.altano.coreflow.datacenter.SlaveFieldCenter;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.model.FlowSlave;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Row edit dialog of a sub-table (started by FlowSlaveItemView with formCacheKey, mainAppInfo,
 * node, slaveId, getSlaveItemId (its SlaveCache key), slaveItemValueList, deleteBtnVisible and
 * slaveDetail). RESULT_OK carries delete, or needNextEdit with nextEditPosition.
 */
public class FlowSlaveModifyDialogActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack,
        FormColorKey, LabelProvider, FormDataCacheKey {

    public DualActionBarBinding binding;
    public MainAppInfo mainAppInfo;
    public String formCacheKey;
    /**
     * Built by CacheUtil.buildFormDataKey from "slave" and slaveId, the same arguments
     * FlowSlaveNewActivity uses. It names the MMKV store that holds "detail" and the FormDataCache
     * entry removed in onDestroy.
     */
    public String formDataCacheKey;
    public FormCacheBean formCache;
    public AbstractFieldCenter dataCenter;
    public DetailValueSupplier listener;
    public FlowSlave flowSlave;
    public Slave slave;
    public String slaveId;
    /**
     * A copy made by FormUtil.copySlaveItem from the cached row. The local check, the server rule
     * check and the identifier check all read this copy's fields, not the cached item.
     */
    public SlaveItem slaveItem;
    public Node node;
    public FormInfo formInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(LayoutIds.dualActionBar, null, false);
        LinearLayout leftPanel = rootView.findViewById(ViewIds.leftPanel);
        Button leftButton = rootView.findViewById(ViewIds.leftButton);
        Button rightButton = rootView.findViewById(ViewIds.rightButton);
        // The binding is assembled by hand from views looked up in the inflated dualActionBar
        // layout. The root is cast to LinearLayout, so that layout's root must be one.
        binding = new DualActionBarBinding((LinearLayout) rootView, leftPanel, leftButton, rightButton);
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        formCacheKey = intent.getStringExtra("formCacheKey");
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        node = intent.getParcelableExtra("node");
        slaveId = intent.getStringExtra("slaveId");
        // Defaults to -1 when the extra is absent. The SlaveCache lookups below then find a row
        // only if one is stored under -1; otherwise the screen finishes.
        int itemKey = intent.getIntExtra("getSlaveItemId", -1);
        DetailData slaveDetail = intent.getParcelableExtra("slaveDetail");
        SlaveItem item = SlaveCache.getInstance().slaveItems.get(itemKey);
        slave = SlaveCache.getInstance().slaves.get(itemKey);
        // Any missing extra or cache entry closes the screen before a field center is built or a
        // network call is made. That lets the rest of onCreate and the click handlers use these
        // values without null checks.
        if (TextUtils.isEmpty(formCacheKey) || mainAppInfo == null || node == null || TextUtils.isEmpty(slaveId)
                || item == null || slave == null) {
            finish();
            return;
        }
        // The dialog edits a copy of the row with its fields (slaveItemValueList holds the row's shown values, not fields).
        slaveItem = FormUtil.copySlaveItem(item);
        formInfo = new FormInfo();
        formInfo.setStatus(0);
        formCache = FormCache.get().get(formCacheKey);
        formDataCacheKey = CacheUtil.buildFormDataKey("slave", slaveId);
        listener = new DefaultDetailValue(formDataCacheKey);
        if (slaveDetail != null) {
            // Overwrites "detail" in the store named by formDataCacheKey. When no detail is
            // passed, whatever that store already holds stays as it is.
            MMKV.mmkvWithID(formDataCacheKey).encode("detail", slaveDetail);
        }
        // The field center works on the copy, not the cached row, so edits stay out of SlaveCache
        // until a save callback handles them.
        SlaveFieldCenter center = new SlaveFieldCenter(node, slaveItem);
        center.flowId = mainAppInfo.getEntId();
        center.taskId = slaveId;
        dataCenter = center;

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The extra defaults to false, so the delete action appears only when the caller asks for
        // it.
        if (intent.getBooleanExtra("deleteBtnVisible", false)) {
            TextView deleteView = (TextView) LayoutInflater.from(this).inflate(LayoutIds.commitTextView, null);
            deleteView.setText(CoreFlowStringResourceIds.delete);
            deleteView.setOnClickListener(new SlaveModifyDeleteClickListener(this));
            setHeadRightView(deleteView);
        }

        // A node that is not current sends an empty node id to getFlowSlaves.
        String curNodeId = node.is_current_node ? node.node_id : "";
        // SlaveMatchFunction maps the server response, and the field views are then built on the
        // main thread by SlaveFieldViewBuilder.
        FlowDataRemoteApi.getFlowSlaves(mainAppInfo.getEntId(), node.workflow_id, node.instance_id, curNodeId, slaveId)
                .map(new SlaveMatchFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SlaveFieldViewBuilder(this));
    }

    /** The local field check before saving; a failing field is shown by VerifyFailDialogHandler. */
    public class SubmitVerifier implements Function<Boolean, Observable<Boolean>> {
        @Override
        public Observable<Boolean> apply(Boolean start) {
            // verifyFields returns an Object array: element 0 is the Boolean pass flag, and
            // element 1 is the NodeVerifyFail when the check failed.
            Object[] result = InfoViewHelper.verifyFields(slaveItem.fields);
            if (!(Boolean) result[0]) {
                // Only the failure is switched to the main thread before VerifyFailDialogHandler
                // maps it. Whatever that handler returns becomes this step's result.
                return Observable.just((NodeVerifyFail) result[1]).observeOn(AndroidSchedulers.mainThread())
                        .map(new VerifyFailDialogHandler(this));
            }
            return Observable.just(Boolean.TRUE);
        }
    }

    /** The server's field rules for the row; a passed check goes on as true. */
    public class SaveAction implements Function<Boolean, Observable<Boolean>> {
        @Override
        public Observable<Boolean> apply(Boolean ok) {
            // A failed local check, or a missing or empty field list, skips the remote check and
            // passes ok on unchanged.
            if (ok && !CollectionUtil.isEmpty(slaveItem.fields)) {
                // Sends the row's own id so the server checks this existing row.
                // ReturnTrueFunction turns the reply into true.
                return FlowDataRemoteApi.checkFieldsAsync(mainAppInfo.getEntId(), slaveItem.id, slaveItem.fields)
                        .map(new ReturnTrueFunction(this));
            }
            return Observable.just(ok);
        }
    }

    /** What the unique-identifier check carries to the save: the dialog and its "next" choice. */
    public static class SlaveModifyDialogHolder {
        public final FlowSlaveModifyDialogActivity activity;
        public final boolean needNextEdit;

        public SlaveModifyDialogHolder(FlowSlaveModifyDialogActivity activity, boolean needNextEdit) {
            this.activity = activity;
            this.needNextEdit = needNextEdit;
        }
    }

    /**
     * Local check (SlaveModifyStep), server rules (SaveAction), then the unique-identifier check,
     * whose success (or the user's going on) saves the row through SlaveModifySubmitCallback.
     */
    public final void submit(final boolean needNextEdit) {
        // The chain starts on the IO scheduler so verifyFields and the remote check stay off the
        // UI thread. Results come back on the main thread because onSuccess and onFail show
        // dialogs and toasts.
        Observable.just(Boolean.TRUE)
                .observeOn(Rx.createIOScheduler())
                .flatMap(new SlaveModifyStep(this))
                .flatMap(new SaveAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean ok) {
                        // A false result ends the save here, and this callback shows no message of
                        // its own.
                        if (ok) {
                            SlaveModifyDialogHolder holder = new SlaveModifyDialogHolder(FlowSlaveModifyDialogActivity.this, needNextEdit);
                            // The holder carries needNextEdit to SlaveModifySubmitCallback, which
                            // stores the row once the identifier check allows it.
                            // SlaveModifyProgressCallback receives the same holder.
                            IdentifierCheckUtil.checkIdentifier(FlowSlaveModifyDialogActivity.this, mainAppInfo.getEntId(),
                                    slaveId, slaveItem.id, slaveItem.fields, new SlaveModifySubmitCallback(holder),
                                    new SlaveModifyProgressCallback(holder));
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Error code 1006 shows the prohibited-submit dialog with the server's
                        // message; every other failure is shown as a toast.
                        if (e.code == 1006) {
                            FormDialogUtil.showProhibitedSubmit(FlowSlaveModifyDialogActivity.this, e.message);
                        } else {
                            showToast(e.message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // isFastDoubleClick drops repeated taps, so one press starts only one save. Clicks also do
        // nothing while flowSlave is still null.
        if (FastClickUtil.isFastDoubleClick() || flowSlave == null) return;
        // The right button saves and goes on to the next row; the left one only saves.
        if (v.getId() == ViewIds.rightButton) {
            submit(true);
        } else if (v.getId() == ViewIds.leftButton) {
            submit(false);
        }
    }

    public final void bindMasterRelation(Field field, AbstractFieldProvider fieldProvider) {
        // Passes the flowSlave held here together with the node from the intent.
        FlowSlaveModifyActivity.bindMasterRelation(flowSlave, node, field, fieldProvider);
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public String getLabel() {
        // The label is the entity id from mainAppInfo, the same id used as flowId and in every API
        // call on this screen.
        return mainAppInfo.getEntId();
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataCacheKey;
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // formDataCacheKey stays null when onCreate returned early, so this check prevents
        // removing a null key. Only the FormDataCache entry is removed; the MMKV "detail" written
        // in onCreate stays.
        if (formDataCacheKey != null) {
            FormDataCache.get().remove(formDataCacheKey);
        }
    }
}
