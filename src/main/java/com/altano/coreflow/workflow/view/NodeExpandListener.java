/*
 * Toggles a history node's hidden section on click. Expanding shows hiddenContainer, and also
 * contentContainer only for sub-flow nodes, while collapsing hides both. The more icon is reset to
 * the same named icon in either direction.
 */
package com.altano.coreflow.workflow.view;

import android.view.View;

import com.galveza.flowbase.model.node.NodeType;

import app.icon.IconManager;

public class NodeExpandListener implements View.OnClickListener {
    public final FlowHistoryNodeView nodeView;

    @Override
    public void onClick(View v) {
        int visibility = nodeView.hiddenContainer.getVisibility();
        if (visibility == View.GONE) {
            nodeView.hiddenContainer.setVisibility(View.VISIBLE);
            // Other node types leave contentContainer as it was when expanding.
            if (NodeType.SUB_FLOW.equals(nodeView.history.getType())) {
                nodeView.contentContainer.setVisibility(View.VISIBLE);
            }
            nodeView.moreIcon.setText(IconManager.resetLoader().getIcon("更多横"));
        } else {
            nodeView.hiddenContainer.setVisibility(View.GONE);
            nodeView.contentContainer.setVisibility(View.GONE);
            nodeView.moreIcon.setText(IconManager.resetLoader().getIcon("更多横"));
        }

    }

    public NodeExpandListener(FlowHistoryNodeView nodeView) {
        this.nodeView = nodeView;
    }
}
