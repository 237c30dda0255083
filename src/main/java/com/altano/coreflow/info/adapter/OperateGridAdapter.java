/*
 * Supplies grid cells for a list of Operate objects, each showing the icon given by
 * FlowOperateUtil.getOperateIcon and the operate's title. Cells are recycled through a holder kept
 * in the view tag.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.util.FlowOperateUtil;
import com.galveza.flowbase.model.Operate;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class OperateGridAdapter extends BaseAdapter {

    public Context context;
    public List<Operate> operates;

    public OperateGridAdapter(Context context, List<Operate> operates) {
        this.context = context;
        this.operates = operates;
        ensureList();
    }

    /**
     * A null list becomes empty, so getCount returns 0 rather than failing.
     */
    public final void ensureList() {
        if (this.operates == null) {
            this.operates = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return operates.size();
    }

    @Override
    public Object getItem(int i) {
        return operates.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell operates apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OperateGridHolder holder;
        // A new cell is inflated only when no recycled view is given; otherwise its stored holder
        // is reused.
        if (view == null) {
            view = View.inflate(context, CoreFlowResourceIds.itemOperateGrid, null);
            holder = new OperateGridHolder(view);
            view.setTag(holder);
        } else {
            holder = (OperateGridHolder) view.getTag();
        }
        Operate operate = operates.get(i);
        holder.iconView.setText(FlowOperateUtil.getOperateIcon(operate));
        holder.titleView.setText(operate.title);
        return view;
    }

    /**
     * Looks up the title and icon views once per inflated cell.
     */
    public static class OperateGridHolder {
        public TextView titleView;
        public IconTextView iconView;

        public OperateGridHolder(View root) {
            this.titleView = root.findViewById(ViewIds.operateTitle);
            this.iconView = root.findViewById(ViewIds.operateIcon);
        }
    }
}
