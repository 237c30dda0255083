/*
 * Hosts a horizontally scrolling RecyclerView for batch workflow operations. initView inflates the
 * layout and appends a RecyclerView with a horizontal LinearLayoutManager to the operate
 * container. The operates list and operateListener are public fields read by code outside this
 * file.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.inter.operate.OperateListener;
import com.galveza.flowbase.model.Operate;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作视图
 */
public class FlowOperateBatchView extends LinearLayout {

    public RecyclerView recyclerView;

    public List<Operate> operates = new ArrayList<>();
    public OperateListener operateListener;

    /**
     * Each constructor ends in initView, so the list exists however the view is created.
     */
    public FlowOperateBatchView(Context context) {
        super(context);
        initView();
    }

    public FlowOperateBatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlowOperateBatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), CoreFlowResourceIds.flow_operate_batch_view, this);
        LinearLayout container = findViewById(ViewIds.operate_batch_container);
        // The RecyclerView is built in code, not taken from the layout, and becomes the
        // container's last child.
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // LinearLayout's HORIZONTAL constant has the same value as the layout manager's horizontal
        // orientation, so items scroll sideways.
        layoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        container.addView(recyclerView);
    }
}
