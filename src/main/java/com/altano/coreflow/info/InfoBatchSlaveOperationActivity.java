/*
 * Lists a sub-table's rows in a paged swipe list and runs the sub-table's batch operations on the
 * ticked rows. onCreate takes node and slave from TempCache, builds SlaveItemAdapter over
 * selectedItems and calls loadFirst. loadItems requests a page and hands it to
 * BatchOperationCallback together with this activity and the append flag. The OK button runs the
 * first operation; cancel runs the second, or opens a picker for the rest. After each successful
 * operation the list reloads from offset 0.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.databinding.SwipeListButtonsBinding;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.info.adapter.SlaveItemAdapter;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.OperateDialog;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch operation on a record's sub-table rows (started by InfoSlaveView with mainAppInfo, type and
 * appId; node and slave come through TempCache.obj as {node, slave}). Rows are paged in by
 * BatchOperationCallback with the sub-table's batch buttons; the chosen button runs on the
 * selected rows. Always answers RESULT_OK so the caller reloads.
 */
public class InfoBatchSlaveOperationActivity extends BaseActivity
        implements SlaveItemChangeListener, AYSwipeRecyclerView.OnRefreshLoadListener, FormColorKey, LabelProvider {

    /**
     * Kept as text because the page request takes both offset and size as strings.
     */
    public static final String PAGE_SIZE = "20";

    public SwipeListButtonsBinding binding;
    public MainAppInfo appInfo;
    public String type;
    public Node node;
    public Slave slave;
    /**
     * This list is handed to the adapter and its size is the next page offset. The ids sent by
     * submitOperate come from adapter.getSelectedIds, not from this list.
     */
    public List<SlaveItem> selectedItems = new ArrayList<>();
    /**
     * The sub-table's batch buttons. While this list is empty, both bottom buttons do nothing.
     */
    public List<Operate> operates = new ArrayList<>();
    public SlaveItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SwipeListButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        appInfo = intent.getParcelableExtra("mainAppInfo");
        type = intent.getStringExtra("type");
        // TempCache must hold {node, slave}. The elements are cast without type checks, so
        // anything else fails at the cast.
        Object[] nodeAndSlave = TempCache.obj instanceof Object[] ? (Object[]) TempCache.obj : null;
        // An incomplete mainAppInfo or a missing pair closes the screen before any view is set up.
        if (!FormUtil.isMainInfoComplete(appInfo) || nodeAndSlave == null || nodeAndSlave.length < 2) {
            finish();
            return;
        }
        node = (Node) nodeAndSlave[0];
        slave = (Slave) nodeAndSlave[1];
        getTitleView().setText(slave.slaveName);

        adapter = new SlaveItemAdapter<>(this, slave, selectedItems);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnRefreshLoadLister(this);
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        binding.recyclerView.setEmptyView(LayoutInflater.from(this).inflate(CoreFlowResourceIds.resIdLowerK2, null));
        // The OK button always stands for the first operation.
        binding.okButton.setOnClickListener(v -> {
            if (!operates.isEmpty()) submitOperate(operates.get(0));
        });
        binding.cancelButton.setOnClickListener(v -> onSecondOperate());
        loadFirst();
    }

    /** One button: it; two: the second; more: the rest after the first, to pick from. */
    public final void onSecondOperate() {
        if (operates.isEmpty()) return;
        // With [A, B], B runs directly. With [A, B, C], the dialog offers B and C.
        if (operates.size() <= 2) {
            submitOperate(operates.get(operates.size() - 1));
            return;
        }
        OperateDialog dialog = new OperateDialog(this);
        // The dialog gets its own list of every operation after the first.
        dialog.operates = new ArrayList<>(operates.subList(1, operates.size()));
        dialog.listener = this::submitOperate;
        dialog.initViews();
        dialog.show();
    }

    public final void submitOperate(Operate operate) {
        if (FastClickUtil.isFastDoubleClick()) return;
        // The ids come from the adapter's selection; an empty selection shows a tip and sends
        // nothing.
        ArrayList<String> recordIds = adapter.getSelectedIds();
        if (recordIds.isEmpty()) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.emptySelectionTip);
            return;
        }
        showProgress();
        // The request is keyed by the node's workflow_id, the slave id and the operation id,
        // together with the chosen record ids.
        FlowDataRemoteApi.replaceInfoRecords(appInfo.getEntId(), node.workflow_id, slave.slaveId, operate.id, recordIds,
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // After success the list reloads from offset 0, so rows changed by the
                        // operation show fresh.
                        loadFirst();
                    }

                    @Override
                    public void onFail(com.altano.base.httplib.exception.ApiException e) {
                        hideProgress();
                        showToast(e.message);
                    }
                });
    }

    public final void loadItems(int start, boolean append) {
        // The same page request as the record's sub-table view.
        FlowDataRemoteApi.getSlaveItemsWithButtons(appInfo.getEntId(), node.node_id, String.valueOf(start), PAGE_SIZE,
                slave.slaveId, node.instance_id, node.workflow_id, "", slave.slaveName, slave.slave_key,
                slave.getSortField(), node.fields, new BatchOperationCallback(this, append));
    }

    @Override
    public void loadFirst() {
        loadItems(0, false);
    }

    @Override
    public void loadNext() {
        // The next offset is the number of rows already held, and append keeps those rows.
        loadItems(selectedItems.size(), true);
    }

    @Override
    public void onItemChanged(SlaveItem item) {
        // Any change to a row reloads the whole list from the start.
        loadFirst();
    }

    @Override
    public void onItemDeleted(SlaveItem item) {
        // A deleted row is only removed locally and no page is fetched again, so the next offset
        // shrinks by one.
        selectedItems.remove(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void Back() {
        // The result is set before super.Back, so it is already in place when the screen closes.
        setResult(Activity.RESULT_OK);
        super.Back();
    }

    @Override
    public String getLabel() {
        // Both keys read appInfo, which onCreate has already checked is complete.
        return appInfo.getEntId();
    }

    @Override
    public String getFormColorKey() {
        return appInfo.getFormColorKey();
    }
}
