/*
 * Shows a flow's history as a list of FlowHistoryNodeView rows, one per FlowHistory. Binding sets
 * the title and marks the divider as finished or unfinished. It then sets the sub-flow labels and
 * rebuilds the entry's list of operation rows from scratch. At the end, the more icon and the
 * hidden container are shown or hidden depending on whether the entry has any operations.
 */
package com.altano.coreflow.workflow.adapter;

import app.icon.IconManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.workflow.model.FlowHistory;
import com.altano.coreflow.workflow.view.FlowHistoryItemView;
import com.altano.coreflow.workflow.view.FlowHistoryNodeView;
import com.galveza.flowbase.model.node.NodeType;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<FlowHistory> histories;

    public HistoryAdapter(Context context, List<FlowHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type, so every holder wraps a new FlowHistoryNodeView.
        return new HistoryViewHolder(new FlowHistoryNodeView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlowHistoryNodeView view = ((HistoryViewHolder) holder).nodeView;
        FlowHistory history = histories.get(position);
        // The view keeps the bound entry in its history field, replacing the entry from an earlier
        // bind.
        view.history = history;
        view.titleView.setText(history.getTitle());
        // An empty finished_at marks the node as unfinished; only then are the operations
        // container opened and the more icon set.
        if (TextUtils.isEmpty(history.getFinished_at())) {
            view.divider.setBackgroundResource(DrawableIds.nodeUnfinishedBackground);
            view.hiddenContainer.setVisibility(View.VISIBLE);
            view.moreIcon.setText(IconManager.resetLoader().getIcon("更多横"));
        } else {
            view.divider.setBackgroundResource(DrawableIds.nodeFinishedBackground);
        }
        // For sub-flow nodes the time view shows a finished or unfinished label, and the operator
        // line shows the creation time only when the node is finished. Other nodes hide that
        // content, which a recycled sub-flow view may still show.
        if (NodeType.SUB_FLOW.equals(history.getType())) {
            if (!TextUtils.isEmpty(history.getFinished_at())) {
                view.timeView.setText(StringIds.subFlowFinishedText);
                view.operatorContainer.setVisibility(View.VISIBLE);
                view.operatorView.setText(history.getCreated_at());
            } else {
                view.timeView.setText(StringIds.subFlowUnfinishedText);
                view.operatorContainer.setVisibility(View.GONE);
            }
        } else {
            view.contentContainer.setVisibility(View.GONE);
        }
        List<FlowHistory.OperateBean> operates = history.getOperate();
        LinearLayout parent = view.hiddenContainer;
        try {
            // Clearing first matters because the view is recycled; without it a reused row would
            // keep the previous entry's operation rows and add the new ones after them.
            parent.removeAllViews();
            if (!CollectionUtil.isEmpty(operates)) {
                Context context = view.getContext();
                for (FlowHistory.OperateBean operate : operates) {
                    FlowHistoryItemView itemView = new FlowHistoryItemView();
                    // Each operation gets a new FlowHistoryItemView, added with the view's shared
                    // layout params before its data is bound.
                    parent.addView(itemView.createView(context), view.layoutParams);
                    itemView.bindOperate(operate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This reads the operations from the entry again rather than using the local list. When
        // they are empty, both the container and the icon are hidden, which overrides the
        // unfinished branch above.
        if (CollectionUtil.isEmpty(history.getOperate())) {
            view.hiddenContainer.setVisibility(View.GONE);
            view.moreIcon.setVisibility(View.GONE);
        } else {
            view.moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // histories is used as given and must not be null.
        return histories.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public FlowHistoryNodeView nodeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nodeView = (FlowHistoryNodeView) itemView;
        }
    }

}
