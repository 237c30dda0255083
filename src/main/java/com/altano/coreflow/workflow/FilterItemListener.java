package com.altano.coreflow.workflow;

import com.altano.coreflow.workflow.view.NodeSelectDialog;

import java.util.List;

/**
 * Keeps the response callback and item list for node selection.
 */
public class FilterItemListener implements NodeSelectDialog.NodeSelectListener {

    public final FlowDetailResponseCallback activity;
    public final List items;

    public FilterItemListener(FlowDetailResponseCallback activity, List items) {
        this.activity = activity;
        this.items = items;
    }
}
