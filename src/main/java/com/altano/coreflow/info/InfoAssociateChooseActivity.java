/*
 * Lets the user tick records in a paged list with pull-to-refresh and load-more, then sends the
 * ticked ids in one request. onCreate copies the intent into fields, builds the adapter's show
 * fields against rAppId and calls loadFirst. load fetches one page at an offset and either
 * replaces or extends items, a list the adapter shares by reference. Each AssociateItemData keeps
 * its own check flag, so submit only has to scan items. Every load and the submit reuse the same
 * intent fields unchanged.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.databinding.SwipeListButtonsBinding;
import com.altano.coreflow.info.adapter.AssociateItemAdapter;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.flowbase.model.slave.SlaveShowField;
import com.galveza.flowbase.model.slave.assciate.AssociateItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser of records of another app to link to a record (started by the info and workflow slave
 * views' AssociateChooseFunction with entId, appType, appId, recordId, instanceId, rAppId, rAppType,
 * title, showFields and, for a workflow, nodeKey). The records not yet linked are paged in; the
 * checked ones are linked and InfoAssociateSubmitCallback answers RESULT_OK.
 */
public class InfoAssociateChooseActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, LabelProvider {

    /**
     * The page length sent to loadAssociateChoices. loadNext uses items.size() as the next offset,
     * so pages line up only while items holds exactly what was loaded.
     */
    public static final int PAGE_SIZE = 20;

    public SwipeListButtonsBinding binding;
    public String entId;
    public String appType;
    public String appId;
    public String recordId;
    public String instanceId;
    public String rAppId;
    public String rAppType;
    public String nodeKey;
    /**
     * The adapter is built on this list. It is cleared and refilled in place and never replaced,
     * so the adapter always sees the current rows.
     */
    public List<AssociateItemData> items = new ArrayList<>();
    public AssociateItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SwipeListButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appType = intent.getStringExtra("appType");
        appId = intent.getStringExtra("appId");
        recordId = intent.getStringExtra("recordId");
        instanceId = intent.getStringExtra("instanceId");
        rAppId = intent.getStringExtra("rAppId");
        rAppType = intent.getStringExtra("rAppType");
        nodeKey = intent.getStringExtra("nodeKey");
        ArrayList<String> showFields = intent.getStringArrayListExtra("showFields");
        // appType, recordId, instanceId, rAppType and nodeKey may all be missing; only a missing
        // entId, appId or rAppId closes the screen.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(rAppId)) {
            finish();
            return;
        }
        getTitleView().setText(intent.getStringExtra("title"));

        adapter = new AssociateItemAdapter(this, items);
        adapter.showFields = new ArrayList<>();
        // The record's own id stands in when no show field is set.
        if (showFields == null || showFields.isEmpty()) {
            showFields = new ArrayList<>();
            showFields.add("id");
        }
        for (String field : showFields) {
            SlaveShowField showField = new SlaveShowField();
            showField.setField(field);
            // Each show field is tied to the linked app's table. For example, ["name"] becomes one
            // SlaveShowField with field "name" and table rAppId.
            showField.setTable(rAppId);
            adapter.showFields.add(showField);
        }
        adapter.setOnItemClickListener((view, position, holder) -> {
            AssociateItemData item = items.get(position);
            // A tap toggles the row's own check flag, and only that row is redrawn.
            item.setCheck(!item.isCheck());
            adapter.notifyItemChanged(position);
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnRefreshLoadLister(this);
        // BOTH turns on pull-to-refresh, which calls loadFirst, and load-more, which calls
        // loadNext.
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        binding.okButton.setText(CoreFlowStringResourceIds.confirmText);
        binding.okButton.setOnClickListener(v -> submit());
        binding.cancelButton.setText(CoreFlowStringResourceIds.cancelText);
        binding.cancelButton.setOnClickListener(v -> finish());
        loadFirst();
    }

    public final void load(final int start) {
        // Every page uses the same identifiers from the intent; only start changes between calls.
        FlowDataRemoteApi.loadAssociateChoices(entId, appType, appId, recordId, instanceId, nodeKey, rAppId, rAppType,
                        "", start, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] result) {
                        // Offset 0 means a refresh, so the old rows and their check marks are
                        // dropped before the new page is added.
                        if (start == 0) items.clear();
                        // result[1] holds the page's records and result[0] the total count.
                        // Load-more stays available while items.size() is below that total; for
                        // example, 40 loaded of 45 keeps it on.
                        items.addAll((List<AssociateItemData>) result[1]);
                        adapter.notifyDataSetChanged();
                        binding.recyclerView.onFinishRequest(false, items.size() < (int) result[0]);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed request is reported with no further page, and items keeps the
                        // rows it already had.
                        binding.recyclerView.onFinishRequest(true, false);
                        showToast(e.message);
                    }
                });
    }

    public final void submit() {
        // Quick repeated taps are ignored so the same links are not sent twice.
        if (FastClickUtil.isFastDoubleClick()) return;
        List<String> ids = new ArrayList<>();
        for (AssociateItemData item : items) {
            if (item.isCheck()) ids.add(item.getId());
        }
        // If nothing is ticked, a tip is shown and no request is made.
        if (ids.isEmpty()) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.emptySelectionTip);
            return;
        }
        showProgress();
        // The answer goes to InfoAssociateSubmitCallback; this method does not hide the progress
        // itself.
        FlowDataRemoteApi.addAppLinks(entId, appType, appId, recordId, instanceId, rAppId, rAppType, nodeKey, ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoAssociateSubmitCallback(this));
    }

    @Override
    public void loadFirst() {
        load(0);
    }

    @Override
    public void loadNext() {
        // Continues after the rows already held; for example, 20 loaded rows gives start 20.
        load(items.size());
    }

    @Override
    public String getLabel() {
        // The label is the enterprise id from the intent.
        return entId;
    }
}
