/*
 * Wraps a FlowNode with a version string and two view flags: whether it is expanded and whether
 * its slaves are displayed.
 */
package com.altano.coreflow.workflow.core.models;

import com.altano.coreflow.workflow.model.FlowNode;

/**
 * Use for giving a tag to FlowNode.
 */
public class FlowNodeModel {
    private FlowNode node;
    private String nodeVersion;
    /**
     * Both flags start true, so a new model is expanded and shows its slaves until set otherwise.
     */
    private boolean isExpand = true;
    private boolean displaySlave = true;

    public FlowNode getNode() {
        return node;
    }

    public void setNode(FlowNode node) {
        this.node = node;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }

    public boolean isDisplaySlave() {
        return displaySlave;
    }

    public void setDisplaySlave(boolean displaySlave) {
        this.displaySlave = displaySlave;
    }

    public String getNodeVersion() {
        return nodeVersion;
    }

    public void setNodeVersion(String mNodeVersion) {
        this.nodeVersion = mNodeVersion;
    }
}
