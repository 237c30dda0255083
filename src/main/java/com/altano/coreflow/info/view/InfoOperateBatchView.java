/*
 * Shows a horizontal list of operation titles and forwards the tapped item's Operate to an
 * optional listener. initView only inflates the container. initRecyclerView builds the
 * RecyclerView with an OperateTitleAdapter made from the operates list and adds it to the
 * container. Taps arrive as adapter positions, and onItemClick looks them up in this view's
 * operates field.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.adapter.OperateTitleAdapter;
import com.altano.coreflow.inter.operate.OperateListener;
import com.galveza.flowbase.model.Operate;

import java.util.ArrayList;
import java.util.List;

public class InfoOperateBatchView extends LinearLayout {
    public LinearLayout batchLayout;
    /**
     * Click positions index this list, so it has to line up with the items the adapter displays.
     */
    public List<Operate> operates = new ArrayList<>();
    @Nullable
    public OperateListener operateListener;

    public InfoOperateBatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public InfoOperateBatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoOperateBatchView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), CoreFlowResourceIds.infoOperateBatchLayout, this);
        batchLayout = findViewById(ViewIds.operateBatchLayout);
    }

    /**
     * Every call appends another RecyclerView to the container. Call it after operates is filled.
     */
    public final void initRecyclerView() {
        Context context = getContext();
        RecyclerView rv = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        OperateTitleAdapter adapter = new OperateTitleAdapter(operates, context);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // The adapter reports a tapped position, and onItemClick turns it into an Operate.
        adapter.listener = this::onItemClick;
        batchLayout.addView(rv);
    }

    private void onItemClick(int pos) {
        Operate operate = operates.get(pos);
        // With no listener set, a tap is looked up and then ignored.
        if (operateListener != null) operateListener.onOperate(operate);
    }

    /**
     * Passing null stops forwarding taps.
     */
    public void setFormOperateInter(@Nullable OperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
