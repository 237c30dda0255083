/*
 * Shows one entry of a workflow's history: an expand row with a title and a "more" icon, plus a
 * content area, a time line and an operator line. initView inflates the layout, caches the child
 * views and starts with both the hidden area and the content area gone. Taps on the expand row are
 * handled by a NodeExpandListener that receives this view, and the history field holds the entry
 * shown.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.model.FlowHistory;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

public class FlowHistoryNodeView extends LinearLayout {

    public LinearLayout expandButton;
    public TextView titleView;
    public IconTextView moreIcon;
    public LinearLayout hiddenContainer;
    public LinearLayout contentContainer;
    public View divider;
    public TextView timeView;
    public LinearLayout operatorContainer;
    public TextView operatorView;

    public FlowHistory history;

    public LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Each constructor ends in initView, so the child views exist however the view is created.
     */
    public FlowHistoryNodeView(Context context) {
        super(context);
        initView();
    }

    public FlowHistoryNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlowHistoryNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), CoreFlowResourceIds.flow_history_node_view, this);
        divider = findViewById(ViewIds.history_node_divider);
        expandButton = findViewById(ViewIds.history_node_expand);
        titleView = findViewById(ViewIds.history_node_title);
        moreIcon = findViewById(ViewIds.history_node_more);
        hiddenContainer = findViewById(ViewIds.history_node_hidden_layout);
        hiddenContainer.setVisibility(GONE);
        // The icon's text is set to the glyph IconManager returns for a fixed key.
        moreIcon.setText(IconManager.resetLoader().getIcon("\u66f4\u591a\u6a2a"));
        contentContainer = findViewById(ViewIds.history_node_content);
        LinearLayout timeLayout = findViewById(ViewIds.history_node_time_layout);
        timeView = findViewById(ViewIds.history_node_time);
        operatorContainer = findViewById(ViewIds.history_node_operator_layout);
        operatorView = findViewById(ViewIds.history_node_operator);
        // Content stays gone until the expand row is tapped.
        contentContainer.setVisibility(GONE);
        expandButton.setOnClickListener(new NodeExpandListener(this));
    }

}
