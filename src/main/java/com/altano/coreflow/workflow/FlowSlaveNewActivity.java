/*
 * Creates a new sub-table row, starting from an empty SlaveItem. The sub-table definition comes
 * from getFlowSlaves and passes through a chain of mappers: find, filter, node load and field
 * load. When the chain reports success, the loaded flowSlave.list becomes the row's fields. A save
 * runs on the IO scheduler through the local check (VerifyCallback), the server rule check
 * (SlaveNewTaskHolder), the unique-identifier check and then submitSlaveRecord, and SaveCallback
 * closes the screen on success. formDataCacheKey names the MMKV "detail" store and the
 * FormDataCache entry, and onDestroy removes that entry.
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

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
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
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.model.FlowSlave;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.ICall;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * New-row screen of a sub-table (started by FlowSlaveView with formCacheKey, mainAppInfo,
 * slaveName, slaveId, node and slaveDetail). It loads the sub-table's fields, checks them and
 * submits the row; RESULT_OK carries continueAdd when the row is saved with "continue".
 */
public class FlowSlaveNewActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack,
        FormColorKey, LabelProvider, FormDataCacheKey, ICall, FieldRelationHandler {

    public DualActionBarBinding binding;
    public MainAppInfo mainAppInfo;
    public String formCacheKey;
    public String formDataCacheKey;
    public FormCacheBean formCache;
    public AbstractFieldCenter dataCenter;
    public DetailValueSupplier listener;
    public FlowSlave flowSlave;
    public String slaveId;
    public String slaveName;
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
        // Built by hand from the dualActionBar layout, the same way as in the row edit dialog; the
        // layout's root must be a LinearLayout.
        binding = new DualActionBarBinding((LinearLayout) rootView, leftPanel, leftButton, rightButton);
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        formCacheKey = intent.getStringExtra("formCacheKey");
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        slaveId = intent.getStringExtra("slaveId");
        slaveName = intent.getStringExtra("slaveName");
        node = intent.getParcelableExtra("node");
        DetailData slaveDetail = intent.getParcelableExtra("slaveDetail");
        // slaveName is not required; without it the title is shown empty.
        if (TextUtils.isEmpty(formCacheKey) || mainAppInfo == null || TextUtils.isEmpty(slaveId) || node == null) {
            finish();
            return;
        }
        getTitleView().setText(slaveName);
        formInfo = new FormInfo();
        formInfo.setStatus(0);
        formCache = FormCache.get().get(formCacheKey);
        formDataCacheKey = CacheUtil.buildFormDataKey("slave", slaveId);
        listener = new DefaultDetailValue(formDataCacheKey);
        if (slaveDetail != null) {
            MMKV.mmkvWithID(formDataCacheKey).encode("detail", slaveDetail);
        }
        // A fresh row with no id. Its fields stay null until the load chain fills them, and
        // onClick ignores clicks until then.
        slaveItem = new SlaveItem();
        SlaveFieldCenter center = new SlaveFieldCenter(node, slaveItem);
        center.flowId = mainAppInfo.getEntId();
        center.taskId = slaveId;
        dataCenter = center;

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // A node that is not current sends an empty node id.
        String curNodeId = node.is_current_node ? node.node_id : "";
        // Each mapper takes the previous step's result. The final map receives an Object array
        // whose first element is the load's success flag.
        FlowDataRemoteApi.getFlowSlaves(mainAppInfo.getEntId(), node.workflow_id, node.instance_id, curNodeId, slaveId)
                .map(new FindSlaveFunction(this))
                .map(new SlaveFieldFilterMapper(this))
                .flatMap(new SlaveNodeLoadFunction(this))
                .flatMap(new SlaveFieldLoadMapper(this))
                .map(new Function<Object[], Object[]>() {
                    @Override
                    public Object[] apply(Object[] objs) {
                        // The row takes flowSlave.list itself, not a copy. That makes the list the
                        // load produced the one the save checks and sends.
                        if ((boolean) objs[0]) {
                            slaveItem.fields = flowSlave.list;
                        }
                        return objs;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SlaveFieldsLoadCallback(this, this));
    }

    /** The local field check: a failing field is shown through VerifyFailResultFunction. */
    public class VerifyCallback implements Function<Boolean, Observable<Boolean>> {
        @Override
        public Observable<Boolean> apply(Boolean start) {
            // Element 0 of the result is the pass flag, and element 1 is the NodeVerifyFail when
            // the check failed.
            Object[] result = InfoViewHelper.verifyFields(slaveItem.fields);
            if (!(Boolean) result[0]) {
                // Only the failure is switched to the main thread before VerifyFailResultFunction
                // maps it.
                return Observable.just((NodeVerifyFail) result[1]).observeOn(AndroidSchedulers.mainThread())
                        .map(new VerifyFailResultFunction(this));
            }
            return Observable.just(Boolean.TRUE);
        }
    }

    /** The server's field rules for the new row; a passed check goes on as true. */
    public class SlaveNewTaskHolder implements Function<Boolean, Observable<Boolean>> {
        @Override
        public Observable<Boolean> apply(Boolean ok) {
            // A failed local check, or a missing or empty field list, skips the remote check and
            // passes ok on unchanged.
            if (ok && !CollectionUtil.isEmpty(slaveItem.fields)) {
                // Unlike the edit dialog, which sends the row's id, a new row sends the fixed id
                // "-1" here and in the identifier check.
                return FlowDataRemoteApi.checkFieldsAsync(mainAppInfo.getEntId(), "-1", slaveItem.fields)
                        .map(new SlaveNewTrueMapper(this));
            }
            return Observable.just(ok);
        }
    }

    /**
     * The unique-identifier check; repeated values are shown by IdentifierFailDialogFunc, and the
     * row is then saved only if the user goes on (onIdentifierCheckPassed).
     */
    public final Observable<Boolean> checkIdentifiers(boolean ok, boolean continueAdd) {
        // When ok is false the map stays null, so a failed earlier step passes straight through as
        // false. A row with no identifier fields also skips the server call and keeps ok.
        Map<String, String> identifiers = ok ? FieldFilterUtil.filterIdentifierFieldMap(slaveItem.fields) : null;
        if (identifiers == null || identifiers.isEmpty()) {
            return Observable.just(ok);
        }
        // The result is mapped on the main thread for IdentifierFailDialogFunc, then moved back to
        // the IO scheduler so saveRow runs off the UI thread.
        return FlowDataRemoteApi.validateIdentifierRepeat(mainAppInfo.getEntId(), slaveId, "-1", identifiers)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new IdentifierFailDialogFunc(new SlaveNewHolder(this, continueAdd)))
                .observeOn(Rx.createIOScheduler());
    }

    public final Observable<Boolean> saveRow() {
        // The server's reply is dropped and true is emitted, so any reply that is not an error
        // counts as saved.
        return FlowDataRemoteApi.submitSlaveRecord(mainAppInfo.getEntId(), node.workflow_id,
                node.instance_id, node.node_id, slaveId, slaveItem.fields).map(s -> true);
    }

    public final void submit(final boolean continueAdd) {
        // A false result at any step skips saveRow and ends as false, which SaveCallback ignores.
        Observable.just(Boolean.TRUE)
                .observeOn(Rx.createIOScheduler())
                .flatMap(new VerifyCallback())
                .flatMap(new SlaveNewTaskHolder())
                .flatMap(ok -> checkIdentifiers(ok, continueAdd))
                .flatMap(ok -> ok ? saveRow() : Observable.just(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveCallback(continueAdd));
    }

    /** The user went on past the repeated identifiers: the row is saved. */
    public final void onIdentifierCheckPassed(boolean continueAdd) {
        // Stores the row without rerunning the checks, and reports the result to SaveCallback just
        // as a normal save does.
        saveRow().observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveCallback(continueAdd));
    }

    /**
     * Shared by submit and onIdentifierCheckPassed. Its continueAdd is the value the caller reads
     * from RESULT_OK.
     */
    public class SaveCallback extends AyResponseCallback<Boolean> {
        public final boolean continueAdd;

        public SaveCallback(boolean continueAdd) {
            super(FlowSlaveNewActivity.this);
            this.continueAdd = continueAdd;
        }

        @Override
        public void onSuccess(Boolean saved) {
            // A false result leaves the screen open and shows no message.
            if (saved) {
                Intent data = new Intent();
                data.putExtra("continueAdd", continueAdd);
                setResult(RESULT_OK, data);
                finish();
            }
        }

        @Override
        public void onFail(ApiException e) {
            // Error code 1006 shows the prohibited-submit dialog with the server's message; every
            // other failure is shown as a toast.
            if (e.code == 1006) {
                FormDialogUtil.showProhibitedSubmit(FlowSlaveNewActivity.this, e.message);
            } else {
                showToast(e.message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // slaveItem.fields is null until the load chain succeeds, so taps before that, or after a
        // failed load, are dropped. isFastDoubleClick drops repeated taps.
        if (FastClickUtil.isFastDoubleClick() || slaveItem.fields == null) return;
        // The right button saves and opens a fresh row; the left one only saves.
        if (v.getId() == ViewIds.rightButton) {
            submit(true);
        } else if (v.getId() == ViewIds.leftButton) {
            submit(false);
        }
    }

    public final void bindMasterRelation(Field field, AbstractFieldProvider fieldProvider) {
        // The same master-relation filling as the row edit screen.
        FlowSlaveModifyActivity.bindMasterRelation(flowSlave, node, field, fieldProvider);
    }

    /** The fields register the screen as their relation handler (SlaveFieldsLoadCallback); a row has no next step. */
    @Override
    public void updateFieldState(Field field, Field relatedField) {
    }

    @Override
    public void relateNextStep(Field field, Field relatedField) {
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public String getLabel() {
        // The entity id from mainAppInfo, which is also the flowId of the field center.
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
        // formDataCacheKey is null when onCreate returned early. Only the FormDataCache entry is
        // removed; the MMKV "detail" is left in place.
        if (formDataCacheKey != null) {
            FormDataCache.get().remove(formDataCacheKey);
        }
    }
}
