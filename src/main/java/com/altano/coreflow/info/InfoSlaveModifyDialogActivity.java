/*
 * Edits one sub-table row in a dialog. The row and its Slave come from SlaveCache under an int
 * key, and the row's fields are copied so the edits stay on the copy. The fields are registered in
 * FlowCache and wrapped in a SlaveFieldCenter, and the sub-table's form setting is loaded to lay
 * them out and title them. A save runs in order: local verify, remote unique check, identifier
 * check, and then the save inside SlaveModifyDialogCheckCallback. formDataKey ties the detail copy
 * in MMKV, the DefaultDetailValue and the FormDataCache entry that onDestroy removes.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.SimpleButtonsBinding;
import com.altano.coreflow.datacenter.AbstractFieldCenter;
import com.altano.coreflow.datacenter.SlaveFieldCenter;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row edit dialog of a record's sub-table (started by InfoSlaveItemView with mainAppInfo, node,
 * getSlaveItemId (its SlaveCache key), slaveItemValueList, deleteBtnVisible and slaveDetail). The row
 * is laid out in the sub-table's form blocks (SlaveModifyDataMapper, SlaveItemLoadCallback), checked
 * locally, for unique values and for repeated identifiers, then saved (SlaveModifyDialogCheckCallback,
 * SlaveModifyDialogCallback); RESULT_OK carries needNextEdit with nextEditPosition, or delete.
 */
public class InfoSlaveModifyDialogActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack,
        SelectableChecker, ParamProvider, FieldListProvider, FormColorKey, LabelProvider, FormDataCacheKey {

    public SimpleButtonsBinding binding;
    public MainAppInfo mainAppInfo;
    public Node node;
    public Slave slave;
    public SlaveItem slaveItem;
    public String formDataKey;
    public AbstractFieldCenter dataCenter;
    public DetailValueSupplier detailListener;
    public FormInfo formInfo;
    public List<InfoBlock> infoBlocks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SimpleButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        node = intent.getParcelableExtra("node");
        // -1 when the extra is absent; the lookups below then find no row, and the dialog closes.
        int itemKey = intent.getIntExtra("getSlaveItemId", -1);
        DetailData detail = intent.getParcelableExtra("slaveDetail");
        SlaveItem item = SlaveCache.getInstance().slaveItems.get(itemKey);
        slave = SlaveCache.getInstance().slaves.get(itemKey);
        // Every value the later code reads without checks is required here: an incomplete
        // mainAppInfo, a missing node, workflow_id, row, slave or detail closes the dialog.
        if (!FormUtil.isMainInfoComplete(mainAppInfo) || node == null || TextUtils.isEmpty(node.workflow_id)
                || item == null || slave == null || detail == null) {
            finish();
            return;
        }
        // The dialog edits a copy of the row's fields (slaveItemValueList holds only its shown values,
        // SlaveItemFields: taking them as the fields failed with a ClassCastException).
        slaveItem = FormUtil.copySlaveItem(item);
        // One key per sub-table id, so two dialogs on rows of the same sub-table share it.
        formDataKey = CacheUtil.buildFormDataKey("slave", slave.slaveId);
        formInfo = new FormInfo();
        formInfo.setStatus(0);
        detailListener = new DefaultDetailValue(formDataKey);
        // A parcel copy is stored under "detail" in the MMKV instance named by formDataKey, so the
        // form code reading that store never holds the intent's object.
        MMKV.mmkvWithID(formDataKey).encode("detail", ParcelHelper.copy(detail));

        getTitleView().setText(slave.slaveName);
        binding.confirmButton.setText(R.string.info_slave_modify_save);
        binding.cancelButton.setText(R.string.info_slave_modify_save_next);
        binding.confirmButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        // Delete is offered only when the caller asks for it.
        if (intent.getBooleanExtra("deleteBtnVisible", false)) {
            TextView deleteView = (TextView) LayoutInflater.from(this).inflate(CoreFlowResourceIds.headRightText, null);
            deleteView.setText(CoreFlowStringResourceIds.delete);
            deleteView.setOnClickListener(v -> confirmDelete());
            setHeadRightView(deleteView);
        }

        // Registers the copied fields, not the cached row's, under the sub-table id.
        FlowCache.getInstance().putFieldList(slaveItem.fields, slave.slaveId);
        SlaveFieldCenter center = new SlaveFieldCenter(node, slaveItem);
        center.flowId = mainAppInfo.getEntId();
        center.taskId = slave.slaveId;
        dataCenter = center;

        // The app id is node.workflow_id and the table is the sub-table's id.
        // SlaveModifyDataMapper is handed this activity, and the following step reads infoBlocks,
        // so it has to stay after that mapper.
        InfoViewHelper.fetchFormAppSetting(mainAppInfo.getEntId(), "information", node.workflow_id, "0", slave.slaveId)
                .map(new SlaveModifyDataMapper(this))
                // the fields take their titles from the sub-table's form, as the full-screen row editor does (without
                // them a required field's message read "null不能为空")
                .map(s -> {
                    InfoDataUtils.setFieldFormTitle(slaveItem.fields, infoBlocks);
                    return s;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SlaveItemLoadCallback(this));
    }

    /**
     * The answer handler of a save; the verify step and SlaveModifyDialogCheckCallback read the
     * screen and whether to go on to the next row through it.
     */
    public abstract class SlaveModifyDialogHolder extends AyResponseCallback {
        /**
         * The enclosing dialog, reachable from the callbacks and mappers that are handed only this
         * holder.
         */
        public final InfoSlaveModifyDialogActivity activity = InfoSlaveModifyDialogActivity.this;
        public final boolean saveAndNext;

        SlaveModifyDialogHolder(boolean saveAndNext) {
            this.saveAndNext = saveAndNext;
        }
    }

    public final void submit(boolean saveAndNext) {
        final SlaveModifyDialogHolder holder = new SlaveModifyDialogHolder(saveAndNext) {
            @Override
            public void onSuccess(Object o) {
                // False means a check failed and was shown already.
                if ((boolean) o) {
                    // The identifier check is only reached after the local and remote checks both
                    // passed; SlaveModifyDialogCheckCallback gets this holder, so it can see
                    // saveAndNext.
                    IdentifierCheckUtil.checkIdentifier(InfoSlaveModifyDialogActivity.this, mainAppInfo.getEntId(),
                            slave.slaveId, slaveItem.id, slaveItem.fields,
                            new SlaveModifyDialogCheckCallback(this), InfoSlaveModifyDialogActivity.this);
                }
            }

            @Override
            public void onFail(ApiException ex) {
                showToast(ex.message);
            }
        };
        // The chain starts on an IO scheduler, so verifyFields and the remote check run off the
        // main thread. The raw Function types mean each stage's output is cast to boolean
        // downstream.
        Observable.just(Boolean.TRUE)
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // result[0] says whether every field passed, and result[1] is the
                        // NodeVerifyFail when one did not.
                        Object[] result = InfoViewHelper.verifyFields(slaveItem.fields);
                        if (!(boolean) result[0]) {
                            // The inner observeOn makes SlaveModifyVerifyMapper run on the main
                            // thread. Its output becomes the next stage's boolean, so that stage
                            // also runs on the main thread in this case.
                            return Observable.just((NodeVerifyFail) result[1])
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new SlaveModifyVerifyMapper(holder));
                        }
                        return Observable.just(Boolean.TRUE);
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // A false from the local step skips the remote check. An empty field list
                        // also skips it and passes TRUE on.
                        if ((boolean) o && !CollectionUtil.isEmpty(slaveItem.fields)) {
                            return FlowDataRemoteApi.checkFieldsAsync(mainAppInfo.getEntId(), slaveItem.id, slaveItem.fields)
                                    .map(new InfoSlaveModifyDialogTrueMapper(holder));
                        }
                        return Observable.just(o);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder);
    }

    public final void confirmDelete() {
        if (FastClickUtil.isFastDoubleClick()) return;
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(CoreFlowStringResourceIds.deleteConfirmMessage);
        // The positive slot is labelled cancel and only closes the dialog; the negative slot
        // carries confirm and performs the delete.
        dialog.setPositiveButton(getString(CoreFlowStringResourceIds.cancelText), v -> dialog.dismiss());
        dialog.setNegativeButton(getString(CoreFlowStringResourceIds.confirmText), v -> {
            dialog.dismiss();
            ArrayList<String> recordIds = new ArrayList<>();
            recordIds.add(slaveItem.id);
            // Deletes just this row's id from the sub-table, with the workflow id as the app id.
            FlowDataRemoteApi.deleteInfoData(mainAppInfo.getEntId(), node.workflow_id, slave.slaveId, recordIds,
                    new SlaveDeleteCallback(this, this));
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) return;
        // The cancel-slot button saves and opens the next row; the confirm one only saves.
        if (v == binding.cancelButton) {
            submit(true);
        } else if (v == binding.confirmButton) {
            submit(false);
        }
    }

    @Override
    public List<Field> getFields() {
        List<Field> fields = new ArrayList<>();
        // A new list each call: callers can change it without touching slaveItem.fields, though
        // the Field objects are shared. Null fields give an empty list.
        if (slaveItem.fields != null) fields.addAll(slaveItem.fields);
        return fields;
    }

    @Override
    public List<Field> getDisplayFields() {
        return getFields();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Default-value info is built from the node's workflow and instance ids together with the
        // row's current fields.
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, slaveItem.fields);
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return MasterTableInfoUtil.masterInfo("information", node.instance_id, node.workflow_id);
    }

    @Override
    public String getUrl() {
        // Returns the row's id.
        return slaveItem.id;
    }

    @Override
    public String getLabel() {
        return mainAppInfo.getEntId();
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataKey;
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
        // formDataKey is still null when onCreate finished early, and there is then nothing to
        // remove.
        if (formDataKey != null) {
            FormDataCache.get().remove(formDataKey);
        }
    }
}
