/*
 * Searches and pages through the rows of one sub-table (slave) of a form or workflow record.
 * onCreate takes the Node and Slave from TempCache and the record description from the intent,
 * checks them, stores a copy of the detail in MMKV, sets up the adapter, then posts the first
 * load. Searches, pull refreshes, row changes and load-more all go through loadSlaveItems, which
 * picks one of three remote calls by type and child type and hands the result to a callback.
 * slaveItemStack holds the loaded rows; the adapter receives it, and its size is the offset for
 * the next page.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.utils.ThemeUtil;
import com.altano.coreflow.AnimIds;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.SwipeSearchViewBinding;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.adapter.SlaveItemAdapter;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.tencent.mmkv.MMKV;

import java.util.Stack;

public class FlowSearchSlaveItemActivity extends BaseActivity implements SlaveItemChangeListener,
        TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, FormColorKey, LabelProvider,
        FormCacheKey {

    public SwipeSearchViewBinding binding;

    //服务类型
    public String type = "";
    //基本信息
    public MainAppInfo mainAppInfo;
    //从表工具数据
    public Node node;
    public Slave slave;
    //搜索关键字
    public String searchText = "";
    public String formCacheKey;
    public SlaveItemAdapter adapter;
    public DetailValueSupplier detailListener;
    //已加载的从表记录
    public Stack<SlaveItem> slaveItemStack = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SwipeSearchViewBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        Intent intent = getIntent();
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        type = intent.getStringExtra("type");
        formCacheKey = intent.getStringExtra("formCacheKey");
        DetailData slaveDetail = intent.getParcelableExtra("slaveDetail");
        // TempCache.obj must already hold an Object[] with the Node at index 0 and the Slave at
        // index 1; it is read before the checks below, so a missing entry fails here instead of
        // closing the screen.
        Object[] data = (Object[]) TempCache.obj;
        node = (Node) data[0];
        slave = (Slave) data[1];
        boolean init = true;
        // Closes the screen when the main app info is incomplete, a workflow screen has no
        // formCacheKey, or the detail is missing or lacks an id, name, type, status or source, or
        // has type "-1".
        if (!FormUtil.isMainInfoComplete(mainAppInfo)
                || ("workflow".equals(type) && TextUtils.isEmpty(formCacheKey))
                || slaveDetail == null || TextUtils.isEmpty(slaveDetail.dataId)
                || TextUtils.isEmpty(slaveDetail.dataName) || TextUtils.isEmpty(slaveDetail.dataType)
                || "-1".equals(slaveDetail.dataType) || TextUtils.isEmpty(slaveDetail.dataStatus)
                || TextUtils.isEmpty(slaveDetail.dataSource)) {
            finish();
            init = false;
        } else {
            // The parcel copy is written under "detail" in the MMKV instance whose id is the key
            // built from "slave" and the data source; detailListener carries that same key to the
            // adapter.
            DetailData detailCopy = ParcelHelper.copy(slaveDetail);
            DefaultDetailValue detailValue = new DefaultDetailValue(CacheUtil.buildFormDataKey("slave", detailCopy.dataSource));
            detailListener = detailValue;
            MMKV.mmkvWithID(detailValue.getValue()).encode("detail", detailCopy);
        }
        if (init) {
            getTitleView().setText(slave.slaveName);
            // The adapter receives the same slaveItemStack instance that loadNext measures for its
            // offset.
            adapter = new SlaveItemAdapter<>(this, type, slave, node, slaveItemStack);
            adapter.appDetailListener = detailListener;
            binding.swipeRecyclerView.setAdapter(adapter);
            binding.swipeRecyclerView.setOnRefreshLoadLister(this);
            binding.swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
            binding.swipeRecyclerView.setEmptyType(DrawableIds.emptyImage, getString(StringIds.emptyData));
            binding.searchView.editText.setOnEditorActionListener(this);
            binding.searchView.setOnStatusChangeListener(new StatusChangeFinisher(this));
            // The first load is posted 200 ms later rather than run inside onCreate.
            mHandler.postDelayed(new FlowSearchSlaveLoadTask(this), 200);
        }
    }

    /**
     * startPage is a record offset. A workflow type uses the paged slave-item call; other types
     * use the sub-app-instance call when the slave's child type is workflow and the
     * slave-items-with-buttons call otherwise, both with a page size of "15". isLoadMore goes to
     * the callback that handles the result.
     */
    public final void loadSlaveItems(int startPage, boolean isLoadMore, String searchText) {
        if (type.equals("workflow")) {//工作流
            FlowDataRemoteApi.getSlaveItemsPage(mainAppInfo.getEntId(), node.workflow_id,
                    node.instance_id, node.node_id, node.todoNodeId, slave.slaveId, startPage,
                    searchText, slave.getSortField(), new SearchSlaveItemCallback(this, isLoadMore));
        } else {
            if ("workflow".equals(slave.childType)) {
                FlowDataRemoteApi.getSubAppInstances(mainAppInfo.getEntId(), node.node_id, startPage + "",
                        "15", slave.wf_tables, node.instance_id, slave.childAppId, type, node.workflow_id,
                        searchText, "", "", new SlaveItemSearchCallback(this, isLoadMore));
            } else {
                FlowDataRemoteApi.getSlaveItemsWithButtons(mainAppInfo.getEntId(), node.node_id, startPage + "",
                        "15", slave.slaveId, node.instance_id, node.workflow_id, searchText, slave.slaveName,
                        slave.slave_key, slave.getSortField(), node.fields, new SlaveItemPageCallback(this, isLoadMore));
            }
        }
    }

    @Override
    public void Back() {
        this.setResult(Activity.RESULT_OK);
        super.Back();
    }

    @Override
    public void onItemChanged(SlaveItem item) {
        // A changed row reloads from offset 0 with the last submitted search key.
        loadSlaveItems(0, false, TextUtils.isEmpty(searchText) ? "" : searchText);
    }

    @Override
    public void onItemDeleted(SlaveItem item) {
        // Removes the row from both the slave's list and the loaded stack and redraws without a
        // server request; nothing happens when the slave has no rows.
        if (slave.slaveItems == null || slave.slaveItems.size() == 0) return;
        slave.slaveItems.remove(item);
        slaveItemStack.remove(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(ColorIds.barBackground).statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarColor(ColorIds.barBackground).init();
    }

    @Override
    public void finish() {
        // Finishes without the default animation, then plays only the exit animation.
        finishWithNoAnim();
        overridePendingTransition(0, AnimIds.exitAnim);
    }

    @Override
    public String getLabel() {
        // Reads the enterprise id from mainAppInfo, so it relies on the intent having supplied it.
        return mainAppInfo.getEntId();
    }

    @Override
    public String getFormCacheKey() {
        return formCacheKey;
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public void loadFirst() {
        // A pull refresh keeps the current search filter and reloads from offset 0.
        loadSlaveItems(0, false, TextUtils.isEmpty(searchText) ? "" : searchText);
    }

    @Override
    public void loadNext() {
        // The next offset is the number of rows loaded so far, whether or not a search is active:
        // with 15 rows loaded, the request starts at 15.
        loadSlaveItems(TextUtils.isEmpty(searchText) ? slaveItemStack.size() : slaveItemStack.size(),
                true, TextUtils.isEmpty(searchText) ? "" : searchText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = binding.searchView.editText.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                showToast(StringIds.searchKeyEmpty);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // searchText changes only here, on a non-empty search, so refreshes, paging and
                // row changes keep using the last submitted key even after the field is edited.
                searchText = key;
                loadSlaveItems(0, false, searchText);
            }
        }
        // Returning false leaves the editor action unconsumed.
        return false;
    }
}
