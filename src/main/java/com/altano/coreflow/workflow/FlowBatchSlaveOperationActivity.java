/*
 * Lists the slave items of one workflow node with pull-to-refresh and paging, and submits a button
 * action for the selected items as one batch. onCreate reads the app info, type and form cache key
 * from the intent, and the node and slave from TempCache.obj. It closes if the app info is
 * incomplete or a workflow lacks a cache key. initData wires the adapter to slaveItemStack, the
 * two buttons to listener classes and a delayed FlowBatchLoadTask. Pages come from
 * FlowDataRemoteApi into BatchSlaveOperationCallback, and submitBatchOperation sends the adapter's
 * selected ids.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.databinding.SwipeListButtonsBinding;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.info.adapter.SlaveItemAdapter;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.ResponseCodeChecker;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FlowBatchSlaveOperationActivity extends BaseActivity
        implements SlaveItemChangeListener, AYSwipeRecyclerView.OnRefreshLoadListener, FormColorKey, LabelProvider, FormCacheKey {
    public MainAppInfo appInfo;
    public String formCacheKey;

    /**
     * Shared with the adapter, which reads it for display; its size is the offset for the next
     * page.
     */
    public Stack<SlaveItem> slaveItemStack = new Stack<>();

    public String type = "";
    public SlaveItemAdapter slaveAdapter;

    public List<Operate> operates = new ArrayList<>();
    public List<Operate> selectedOperates = new ArrayList<>();

    public Node node;
    public Slave slave;

    public SwipeListButtonsBinding binding;

    public static final int REQUEST_FLAG = 0;

    /**
     * Sends a single-entry batch (param[0]) with the node's instance id, the selected record ids,
     * the button id, the node id as nodeKey and flag "1". It goes as a PUT to the app data
     * endpoint; ResponseCodeChecker checks the reply before BatchOperationCallback receives it.
     */
    public static void submitBatchOperation(FlowBatchSlaveOperationActivity activity, String btnId) {
        String entId = activity.appInfo.getEntId();
        Node node = activity.node;
        String instanceId = node.instance_id;
        String nodeId = node.node_id;
        ArrayList records = activity.slaveAdapter.getSelectedIds();
        BatchOperationCallback callback = new BatchOperationCallback(activity);
        RequestParams params = new RequestParams();
        params.add("param[0][instanceId]", instanceId);
        params.add("param[0][slaveRecords]", records);
        params.add("param[0][btnId]", btnId);
        params.add("param[0][nodeKey]", nodeId);
        params.add("param[0][flag]", "1");
        Rx.req(RxHttpManager.put(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/api2/app/data",
                params), new ResponseCodeChecker()).subscribe(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SwipeListButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        appInfo = intent.getParcelableExtra("mainAppInfo");
        type = intent.getStringExtra("type");
        formCacheKey = intent.getStringExtra("formCacheKey");
        intent.getStringExtra("appId");
        // TempCache.obj must hold an array with the Node at index 0 and the Slave at index 1;
        // otherwise the casts or indexing throw here.
        Object[] nodeAndSlave = (Object[]) TempCache.obj;
        node = (Node) nodeAndSlave[0];
        slave = (Slave) nodeAndSlave[1];

        boolean finish = false;
        if (!FormUtil.isMainInfoComplete(appInfo)) {
            finish = true;
        }
        // The form cache key is required only for type "workflow".
        if ("workflow".equals(type) && TextUtils.isEmpty(formCacheKey)) {
            finish = true;
        }
        if (finish) {
            finish();
        } else {
            initData();
        }
    }

    private void initData() {
        titleView.setText(slave.slaveName);

        // The adapter gets the same stack instance, so removals in onItemDeleted show after
        // notifyDataSetChanged.
        slaveAdapter = new SlaveItemAdapter<>(this, slave, slaveItemStack);
        binding.recyclerView.setAdapter(slaveAdapter);
        binding.recyclerView.setOnRefreshLoadLister(this);
        // BOTH turns on pull-to-refresh and load-more, which map to loadFirst and loadNext.
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        binding.recyclerView.setEmptyView(LayoutInflater.from(this).inflate(CoreFlowResourceIds.resIdLowerK2, null));
        binding.okButton.setOnClickListener(new BatchOperationClickListener(this));
        binding.cancelButton.setOnClickListener(new BatchSlaveClickListener(this));

        // The first load is posted 200 ms later rather than run inside onCreate.
        mHandler.postDelayed(new FlowBatchLoadTask(this), 200);
    }

    @Override
    public void Back() {
        // RESULT_OK is reported on every back navigation, whether or not a batch was submitted.
        setResult(Activity.RESULT_OK);
        super.Back();
    }

    /**
     * 子表项的修改事件
     */
    @Override
    public void onItemChanged(SlaveItem slaveItem) {
        // Any item change reloads from offset 0 as a fresh list instead of appending.
        loadSlaveItems(0, false);
    }

    @Override
    public void onItemDeleted(SlaveItem item) {
        // With no items held there is nothing to remove, and the list is left untouched.
        if (slave.slaveItems == null || slave.slaveItems.size() == 0) {
            return;
        }
        // The item is removed from both the slave model and the displayed stack to keep them in
        // step.
        slave.slaveItems.remove(item);
        slaveItemStack.remove(item);
        slaveAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFirst() {
        loadSlaveItems(0, false);
    }

    @Override
    public void loadNext() {
        // The next page starts after the items already held; e.g. 20 items held requests from
        // offset 20.
        int currentSize = slaveItemStack.size();
        loadSlaveItems(currentSize, true);
    }

    public final void loadSlaveItems(int pageStart, final boolean isLoadNext) {
        // The isLoadNext flag goes to BatchSlaveOperationCallback, which handles the returned
        // page.
        FlowDataRemoteApi.getSlaveItemsPage(
                appInfo.getEntId(),
                node.workflow_id,
                node.instance_id,
                node.node_id,
                node.todoNodeId,
                slave.slaveId, pageStart, "",
                slave.getSortField(),
                new BatchSlaveOperationCallback(this, isLoadNext)
        );
    }

    @Override
    public String getLabel() {
        return appInfo.getEntId();
    }

    @Override
    public String getFormColorKey() {
        return appInfo.getFormColorKey();
    }

    @Override
    public String getFormCacheKey() {
        // Returns the key from the intent, which may be null for non-workflow types.
        return formCacheKey;
    }
}
