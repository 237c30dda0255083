/*
 * Loads the app's form config and builds one share row per master-table field, all readable, while
 * remembering each title's field id. It then fetches the form setting and maps the rows through
 * InfoShareListMapper. Only after both calls succeed does it show InfoShareFragment, and the live
 * shares list is later serialized by the submit button. tableId is only known after parseFields,
 * so the second request has to be chained after the first.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.listener.ShareListProvider;
import com.altano.coreflow.info.model.InfoShare;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares records of a data app: one row per field of the form, in form order, each marked editable or not
 * (InfoShareFragment); the share button posts the rules (InfoViewHelper.shareRecords). Opened by InfoOperateHandler
 * and the H5 shareData call with entId, appId and recordIds.
 */
@Route(path = "/coreflow/info/share")
public class InfoShareActivity extends BaseActivity implements ShareListProvider, ProgressDialogCallBack {

    public String entId;
    public String appId;
    public String tableId;
    public ArrayList<String> recordIds;
    public final List<InfoShare> shares = new ArrayList<>();
    /** field title -> field id, to put the rows in form order */
    public final Map<String, String> fieldIds = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_share);
        entId = getIntent().getStringExtra("entId");
        // An empty or absent entId falls back to the cached user enterprise id.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        appId = getIntent().getStringExtra("appId");
        recordIds = getIntent().getStringArrayListExtra("recordIds");
        findViewById(R.id.info_share_back).setOnClickListener(v -> finish());
        findViewById(R.id.info_share_submit).setOnClickListener(this::onSubmit);
        // Progress is shown before the request; the callback gets this activity as its
        // ProgressDialogCallBack.
        showProgress();
        // The second lambda reads the tableId field when it runs, which is after parseFields has
        // set it; chaining with flatMap keeps that order.
        CoreFlowServiceUtil.getFlowService().getUIEngineConfig(entId, "information", appId, "form")
                .map(this::parseFields)
                .flatMap(s -> InfoViewHelper.fetchFormAppSetting(entId, "information", appId, "0", tableId)
                        .map(new InfoShareListMapper(this, shares)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object>(this) {
                    @Override
                    public void onSuccess(Object list) {
                        // The emitted value is ignored. The fragment is only added after both
                        // requests succeed, so it never sees a half-built shares list.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.info_share_list, new InfoShareFragment()).commitAllowingStateLoss();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }
                });
    }

    /**
     * Besides filling shares and fieldIds, it sets tableId and has FormDataUtil parse the schema
     * before FlowCache's master schemas are read. The returned empty string only carries the chain
     * on. Two fields with the same title both get rows, but fieldIds keeps the last id.
     */
    public final String parseFields(JSONObject config) {
        tableId = FlowConfigUtil.getMaterTableId(config);
        FormDataUtil.parseBaseData(config.getJSONObject("schema"), tableId);
        for (Schema schema : FlowCache.getInstance().getMasterTableSchemas()) {
            InfoShare share = new InfoShare();
            share.setTitle(schema.getTitle());
            share.setRead(true);
            shares.add(share);
            fieldIds.put(schema.getTitle(), schema.getId());
        }
        return "";
    }

    /**
     * Orders the rows by the fields' place in the form setting; fields the form does not show go last.
     */
    public static void applyFormIndexTo(InfoShareActivity activity, List<InfoShare> list, String formSetting) {
        ArrayMap<String, Integer> formIndex = FlowConfigUtil.parseFieldFormIndex(
                InfoDataUtils.getInfoBlock(formSetting, new ArrayList<>(), activity.tableId));
        // Integer.compare avoids the overflow that subtracting MAX_VALUE would cause.
        // Collections.sort is stable, so unplaced fields keep schema order. Example: form index
        // {f1:0, f2:1} with rows A(f2), B(f1), C(f9) sorts to B, A, C.
        Collections.sort(list, (a, b) -> Integer.compare(indexOf(activity, formIndex, a), indexOf(activity, formIndex, b)));
    }

    private static int indexOf(InfoShareActivity activity, ArrayMap<String, Integer> formIndex, InfoShare share) {
        // A title with no id looks up a null key, and a missing index falls to MAX_VALUE.
        Integer index = formIndex.get(activity.fieldIds.get(share.getTitle()));
        return index == null ? Integer.MAX_VALUE : index;
    }

    public final void onSubmit(View v) {
        // Serializes the same list that getShares hands out, so it carries whatever read or edit
        // flags were changed through it.
        InfoViewHelper.shareRecords(entId, appId, tableId, recordIds, JSON.toJSONString(shares), new InfoShareCallback(this, this));
    }

    @Override
    public List<InfoShare> getShares() {
        return shares;
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
