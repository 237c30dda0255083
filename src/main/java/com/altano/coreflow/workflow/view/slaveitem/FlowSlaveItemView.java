/*
 * Renders one detail-table row of a workflow node and drives viewing, editing and submitting it.
 * onBind builds the displayed fields. onItemClicked opens FlowSlaveDetailActivity. editItemAt
 * opens FlowSlaveModifyDialogActivity and can chain forward through later rows. infoSlaveSubmit
 * passes TRUE through SlaveVerifier and SlaveFieldsLoader, then through the identifier check and
 * the submit step, and ends on the main thread in SlaveSubmitCallback. submitItems stores the
 * returned record id on the shared node and then reopens the editor for this row. The host Context
 * must implement LabelProvider, FormColorKey and FormCacheKey.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import app.icon.IconManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ParcelHelper;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.AnimIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.FlowSlaveDetailActivity;
import com.altano.coreflow.workflow.FlowSlaveModifyDialogActivity;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.galveza.flowbase.model.slave.SlaveItemPermission;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;


import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细子表项目
 */
public class FlowSlaveItemView extends SlaveItemView implements View.OnClickListener {
    
    public FlowSlaveItemView(Context context) {
        super(context);
    }

    public FlowSlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowSlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onBind() {
        Context context = getContext();
        // 创建展示的数据集合
        List<SlaveItemField> fields = InfoViewHelper.buildSlaveItems(context, slaveItem.fields, fieldList, slaveItem.disable != 0);

        // 是否可以编辑，显示更多项
        String morePlaceholder = "";
        // Without edit permission the placeholder stays the empty string; with it, the icon is
        // fetched from IconManager by a fixed key.
        if (canEdit()) {
            morePlaceholder = IconManager.resetLoader().getIcon("\u76f4\u63a5\u7f16\u8f91");
        }
        InfoViewHelper.bindSlaveItems(contentLayout, fields, morePlaceholder, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener starts the full submit chain.
                infoSlaveSubmit();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second listener only warns that the row is not editable, and it is guarded
                // against double taps.
                if (!FastClickUtil.isFastDoubleClick()) {
                    ToastUtil.getInstance()
                            .showToast(CoreFlowStringResourceIds.slaveItemNotEditable, ToastUtil.TOAST_TYPE.WARNING);
                }
            }
        });
    }

    @Override
    public void onItemClicked() {
        Context context = getContext();
        MainAppInfo appInfo = new MainAppInfo();
        // Each of these casts throws ClassCastException if the host Context lacks that interface.
        appInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
        appInfo.setEntId(((LabelProvider) context).getLabel());
        String formCacheKey = ((FormCacheKey) context).getFormCacheKey();

        // 修改数据源的id再跳转过去
        DetailData detailData = ParcelHelper.copy(
                MMKV.mmkvWithID(appDetailListener.getValue()).decodeParcelable("detail", DetailData.class));
        // Points the detail data at this slave table before it is put in the intent.
        detailData.dataSource = slave.slaveId;

        // Node and slave are shared through the static TempCache.obj rather than the intent, and
        // each tap replaces the previous pair.
        TempCache.obj = new Object[]{node, slave};

        Intent intent = new Intent(context, FlowSlaveDetailActivity.class);
        intent.putExtra("formCacheKey", formCacheKey);
        intent.putExtra("mainAppInfo", appInfo);
        intent.putExtra("slaveItemId", slaveItem.id);
        intent.putExtra("slaveDetail", detailData);
        RxResult.in(activity).start(intent, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo resultInfo) {
                // RESULT_OK with data goes to handleOperate. Result code 1000 makes the host
                // activity return RESULT_OK and finish. Any other result is ignored.
                if (resultInfo.getResultCode() == Activity.RESULT_OK && resultInfo.getData() != null) {
                    Intent data = resultInfo.getData();
                    handleOperate(data);
                } else if (resultInfo.getResultCode() == 1000) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }
    
    public void infoSlaveSubmit() {
        // The chain starts on IO schedulers, and the identifier filter hops to the main thread and
        // back. Only the final subscriber runs on the main thread, with SlaveItemProgressCallback
        // showing progress. A false from an earlier step makes SubmitCheckFunction emit "true"
        // without submitting.
        Observable.just(Boolean.TRUE).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                .flatMap(new SlaveVerifier(this))
                .flatMap(new SlaveFieldsLoader(this))
                // 校验标识符
                .flatMap(new IdentifierCheckFunction(this))
                // 提交数据
                .flatMap(new SubmitCheckFunction(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new SlaveSubmitCallback(this, new SlaveItemProgressCallback(this)));
    }

    /**
     * 保存recordId
     */
    private String saveRecordId(String result) {
        // fastjson returns null for a missing recordId, which sets the master record id to null;
        // IdentifierCheckFunction later sends "-1" in its place. The string "true" is always what
        // gets passed on.
        JSONObject obj = JSON.parseObject(result);
        node.setMasterRecordId(obj.getString("recordId"));
        return "true";
    }

    /**
     * 提交明细表数据
     */
    public final Observable<String> submitItems() {
        String entId = ((LabelProvider) getContext()).getLabel();
        // After the record id is stored, the main-thread map opens the editor for this row through
        // editItemAt(false, -1) and passes the string on unchanged.
        return FlowDataRemoteApi.submitSlaveRecord(entId, node.workflow_id, node.instance_id, node.node_id, slave.slaveId, node.fields)
                // 保存record
                .map(this::saveRecordId).observeOn(AndroidSchedulers.mainThread()).map(s -> {
                    editItemAt(false, -1);
                    return s;
                });
    }
    
    /**
     * 打开编辑页面
     *
     * @param next  是否是下一个
     * @param index 下表
     */
    public final void editItemAt(boolean next, int index) {

        // With next false and index -1, this stops only on an empty list. Trace with three rows:
        // editItemAt(true, 0) checks 1 >= 3 and takes row 1. If row 1 is not editable, it calls
        // editItemAt(true, 1), which takes row 2. editItemAt(true, 2) checks 3 >= 3 and shows the
        // no-next toast.
        if ((index + 1) >= slave.slaveItems.size()) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.noNextEditableItem);
            return;
        }

        SlaveItem item = next ? slave.slaveItems.get(index + 1) : slaveItem;

        // 如果当前没有编辑权限，跳过
        SlaveItemPermission slaveItemPermission = item.slaveItemPermission;
        // A missing permission object counts as not editable, and the row is skipped by recursing
        // one position forward.
        boolean canEdit = slaveItemPermission != null && slaveItemPermission.access_edit;
        if (!canEdit) {
            editItemAt(true, index + 1);
            return;
        }

        Context context = getContext();

        // 创建展示的数据集合
        List<SlaveItemField> fields = InfoViewHelper.buildSlaveItems(context, item.fields, fieldList, item.disable == 0 ? false : true);

        MainAppInfo appInfo = new MainAppInfo();
        appInfo.setFormColorKey(((FormColorKey) context).getFormColorKey());
        appInfo.setEntId(((LabelProvider) context).getLabel());

        DetailData detailData = ParcelHelper
                .copy(MMKV.mmkvWithID(appDetailListener.getValue()).decodeParcelable("detail", DetailData.class));
        detailData.dataSource = slave.slaveId;
        // extras maps the slave id to the chosen row's id, which can be a later row than this
        // view's own.
        detailData.extras.put(slave.slaveId, item.id);

        // The row and the slave are stored in SlaveCache under randomCode1, and the same key is
        // sent as the getSlaveItemId extra.
        SlaveCache.getInstance().slaveItems.put(randomCode1, item);
        SlaveCache.getInstance().slaves.put(randomCode1, slave);
        // 复制一份 node，以免操作的时候有冲突
        Node nodeTemp = FormUtil.copyNode(node);
        String formCacheKey = ((FormCacheKey) context).getFormCacheKey();

        // 创建intent
        Intent intent = new Intent(context, FlowSlaveModifyDialogActivity.class);
        intent.putExtra("formCacheKey", formCacheKey);
        intent.putExtra("mainAppInfo", appInfo);
        intent.putExtra("node", nodeTemp);
        // 明细表id
        intent.putExtra("slaveId", slave.slaveId);
        // 明细表item id
        intent.putExtra("getSlaveItemId", randomCode1);
        // 数据
        intent.putParcelableArrayListExtra("slaveItemValueList", new ArrayList<>(fields));
        intent.putExtra("deleteBtnVisible", canDelete());

        intent.putExtra("slaveDetail", detailData);
        RxResult.in(activity).start(intent, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo resultInfo) {

                // On RESULT_OK, a delete flag reports the removal and stops. Otherwise the row is
                // reported as changed. If needNextEdit is set, the next editor opens; a missing
                // nextEditPosition gives -1, which restarts from row 0. handleResult runs after
                // that. Code 1000 finishes the host activity with RESULT_OK.
                if (resultInfo.getResultCode() == Activity.RESULT_OK) {
                    Intent data = resultInfo.getData();
                    if (data != null && data.getBooleanExtra("delete", false)) {
                        slaveItemChangeListener.onItemDeleted(item);
                        return;
                    }
                    slaveItemChangeListener.onItemChanged(item);

                    if (resultInfo.getData() != null && resultInfo.getData().getBooleanExtra("needNextEdit", false)) {
                        editItemAt(true, resultInfo.getData().getIntExtra("nextEditPosition", -1));
                    }
                    handleResult(resultInfo.getData());
                } else if (resultInfo.getResultCode() == 1000) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
        // Applies the dialog enter animation right after the activity is started.
        activity.overridePendingTransition(AnimIds.dialogEnter, 0);
    }
}
