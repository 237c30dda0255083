/*
 * Shows a flow's next steps in one RecyclerView: ordinary flow nodes, sub-flow nodes and next-user
 * pickers. Rows live in items2 as plain Objects, and each row's view type is derived from the
 * object on demand. A FlowNodeModel gives type 1 or 2 depending on its node type, and any other
 * object gives type 3. onCreateViewHolder and onBindViewHolder switch on the same numbers. The
 * next-user callback, the form info and the detail supplier are passed down to each ordinary node
 * view as it binds.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.models.NextNodeUserModel;
import com.altano.coreflow.workflow.inter.NextUserHandler;
import com.altano.coreflow.workflow.model.FlowNode;
import com.altano.coreflow.workflow.view.FLowNodeView;
import com.altano.coreflow.workflow.view.SubFlowNodeView;
import com.altano.coreflow.workflow.view.nextuser.NextUserHolder;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.NodeType;

import java.util.ArrayList;
import java.util.List;

public class FlowNodeAdapter<T extends FragmentActivity> extends ObjectListAdapter {

    public FormInfo formInfo;
    public T activity;

    public List<Object> items2;
    /**
     * Passed to each ordinary node view on bind; it stays null unless a caller assigns this public
     * field.
     */
    public DetailValueSupplier detailValueSupplier;
    public NextUserHandler nextNodeUpdateCallback;


    @Override
    public void resetItems(List<Object> list) {
        // Drops the old rows and starts an empty list; the given list is not read, so after this
        // call the adapter has no rows.
        items2 = null;
        items2 = new ArrayList<>();
    }

    @Override
    public void setListener(NextUserHandler listener) {
        this.nextNodeUpdateCallback = listener;
    }

    @Override
    public List<Object> getItems()
    {
        return items2;
    }


    public static class FlowNodeViewHolder extends RecyclerView.ViewHolder{
        public FLowNodeView flowNodeView;
        public FlowNodeViewHolder(View view) {
            super(view);
            flowNodeView = (FLowNodeView) view;
        }
    }

    public static class SubFlowViewHolder extends RecyclerView.ViewHolder {
        public SubFlowNodeView subFlowView;
        public SubFlowViewHolder(View view) {
            super(view);
            subFlowView = (SubFlowNodeView) view;
        }
    }

    public static class NextUserViewHolder extends RecyclerView.ViewHolder{
        public NextUserHolder nextUserView;
        public NextUserViewHolder(Context context,NextUserHolder view) {
            super(view.createView(context));
            nextUserView = view;
        }
    }


    /**
     * 创建流转节点适配器
     *
     * @param activity 不能为null
     */
    public FlowNodeAdapter(T activity, FormInfo formInfo) {
        this.activity = activity;
        this.formInfo = formInfo;
        // Called here so that items2 is not null by the time getItemCount or getItems first runs.
        resetItems(null);
    }


    @Override
    public int getItemCount() {
        return items2.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items2.get(position);
        if (object instanceof FlowNodeModel) {
            FlowNodeModel model = (FlowNodeModel) object;
            Node node = model.getNode();
            // Every FlowNodeModel row needs a non-null node, since its nodeType is read here
            // directly.
            if (NodeType.SUB_FLOW.equals(node.nodeType)) {
                return 2;
            }else{
                return 1;
            }
        }else{
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            FLowNodeView v = new FLowNodeView(activity);
            return new FlowNodeViewHolder(v);
        } else if (viewType == 2) {
            SubFlowNodeView v = new SubFlowNodeView(activity);
            return new SubFlowViewHolder(v);
        } else{
            NextUserHolder t = new NextUserHolder(activity);
            // NextUserHolder builds its own view through createView, and the RecyclerView holder
            // keeps the NextUserHolder for later binds.
            return new NextUserViewHolder(activity,t);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            FlowNodeModel model = (FlowNodeModel) items2.get(position);
            FlowNodeViewHolder ho = (FlowNodeViewHolder) holder;
            // The callback is set again on every bind, so a recycled node view always carries the
            // adapter's current listener.
            ho.flowNodeView.setNextNodeUpdateCallback(nextNodeUpdateCallback);
            ho.flowNodeView.bind(model, activity,formInfo,detailValueSupplier);
        } else if (type == 2) {
            FlowNode node = ((FlowNodeModel) items2.get(position)).getNode();
            SubFlowViewHolder ho = (SubFlowViewHolder) holder;
            // The activity must be a BaseActivity whenever sub-flow rows exist, or this cast
            // throws ClassCastException.
            ho.subFlowView.bindNode((BaseActivity) activity, node);
        }else if(type==3){
            // Type 3 rows must be NextNodeUserModel objects; any other non-FlowNodeModel row fails
            // this cast.
            NextNodeUserModel model = (NextNodeUserModel) items2.get(position);
            NextUserViewHolder ho = (NextUserViewHolder) holder;
            ho.nextUserView.bind(model);
        }

    }
}
