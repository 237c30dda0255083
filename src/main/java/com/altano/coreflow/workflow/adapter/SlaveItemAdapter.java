/*
 * Binds the SlaveItem rows of one Slave to SlaveItemView widgets, choosing a layout from the
 * workflow type and the slave's type. getItemViewType maps those two strings to a code,
 * onCreateViewHolder maps the code to a layout, and binding hands the view its activity, node,
 * slave, field list, listeners and item before calling its onBind. The activity must be a
 * SlaveItemChangeListener by its type bound, and also a BaseActivity at bind time.
 * appDetailListener is a public field set from outside and passed on as it stands when each row
 * binds.
 */
package com.altano.coreflow.workflow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class SlaveItemAdapter<T extends Activity & SlaveItemChangeListener> extends BaseRecyclerAdapter {

    public T activity;
    public String workflowType;
    public List<SlaveItem> slaveItems;
    public Slave slave;
    public Node node;
    public DetailValueSupplier appDetailListener;


    public SlaveItemAdapter(T activity, String workflowType, Slave slave, Node node, List<SlaveItem>
            slaveItems) {
        this.activity = activity;
        this.workflowType = workflowType;
        this.slave = slave;
        this.node = node;
        this.slaveItems = slaveItems;
    }

    @Override
    public int getItemCount() {
        return slaveItems.size();
    }

    /**
     * The code depends only on workflowType and slave.slaveType, never on position, so all rows of
     * one adapter share a layout. For example, "workflow" with slaveType "associate" gives 5, and
     * "workflow" with any other type gives 4; otherwise "slave" gives 1, "associate" gives 3, and
     * anything else, null included, gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        if ("workflow".equals(workflowType)) {
            if ("associate".equals(slave.slaveType)) {
                return 5;
            }
            return 4;
        } else {
            if ("slave".equals(slave.slaveType)) {
                return 1;
            } else if ("associate".equals(slave.slaveType)) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new SlaveItemHolder(View.inflate(activity, CoreFlowResourceIds.slaveItemLayout, null));
            case 2:
                return new SlaveItemHolder(View.inflate(activity, CoreFlowResourceIds.generalSlaveItemLayout, null));
            case 3:
                return new SlaveItemHolder(View.inflate(activity, CoreFlowResourceIds.associateItemLayout, null));
            case 5:
                return new SlaveItemHolder(View.inflate(activity, CoreFlowResourceIds.workflowAssociateItemLayout, null));
            // An unknown code falls through to case 4, the workflow slave layout.
            default:
            case 4:
                return new SlaveItemHolder(View.inflate(activity, CoreFlowResourceIds.workflowSlaveItemLayout, null));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        SlaveItemHolder holderItemView = ((SlaveItemHolder) holder);
        SlaveItemView itemView = holderItemView.slaveItemView;
        // Throws ClassCastException unless the activity is also a BaseActivity.
        itemView.activity = (BaseActivity) activity;
        // slaveItem is cleared before setFieldList and assigned only after it, so while the field
        // list is set the view holds no item from an earlier binding.
        itemView.slaveItem = null;
        itemView.node = node;
        itemView.slave = slave;
        holderItemView.slaveItemView.setFieldList(slave.showFields);
        holderItemView.slaveItemView.slaveItem = slaveItems.get(position);
        holderItemView.slaveItemView.setSlaveItemChangeListener((SlaveItemChangeListener) activity);
        holderItemView.slaveItemView.setAppDetailListener(appDetailListener);
        // Runs last, once every property and listener for this position is in place.
        holderItemView.slaveItemView.onBind();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Repeats the BaseHolder overload step for step, so both entry points bind the same way.
        SlaveItemHolder holderItemView = ((SlaveItemHolder) holder);
        SlaveItemView itemView = holderItemView.slaveItemView;
        itemView.activity = (BaseActivity) activity;
        itemView.slaveItem = null;
        itemView.node = node;
        itemView.slave = slave;
        holderItemView.slaveItemView.setFieldList(slave.showFields);
        holderItemView.slaveItemView.slaveItem = slaveItems.get(position);
        holderItemView.slaveItemView.setSlaveItemChangeListener((SlaveItemChangeListener) activity);
        holderItemView.slaveItemView.setAppDetailListener(appDetailListener);
        holderItemView.slaveItemView.onBind();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SlaveItemHolder extends BaseHolder {
        public SlaveItemView slaveItemView;

        public SlaveItemHolder(View itemView) {
            super(itemView);
            // Each item layout must contain a SlaveItemView with this id; otherwise slaveItemView
            // is null and binding throws NullPointerException.
            slaveItemView = (SlaveItemView) itemView.findViewById(ViewIds.slaveItemView);
        }
    }
}
