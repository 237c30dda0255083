/*
 * Backs a list widget with a list of Operate actions; each row shows an icon chosen by
 * FlowOperateUtil and the action's title. Rows are recycled through the convertView tag, so each
 * inflated row looks up its views only once.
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

import java.util.List;

public class OperateAdapter extends BaseAdapter {
    public Context context;
    public List<Operate> operates;

    public OperateAdapter(Context context, List<Operate> operates) {
        this.context = context;
        this.operates = operates;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is held by reference, so changes the caller makes appear
        // after notifyDataSetChanged.
        return operates.size();
    }

    @Override
    public Object getItem(int position) {
        return operates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperateHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered, and its holder is
            // stored in the tag for reuse.
            convertView = View.inflate(context, CoreFlowResourceIds.itemOperate, null);
            holder = new OperateHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OperateHolder) convertView.getTag();
        }
        Operate operate = operates.get(position);
        // The icon text is derived from the whole Operate, not just its title.
        holder.iconView.setText(FlowOperateUtil.getOperateIcon(operate));
        holder.titleView.setText(operate.title);
        return convertView;
    }

    public static class OperateHolder {
        public IconTextView iconView;
        public TextView titleView;

        public OperateHolder(View view) {
            iconView = view.findViewById(ViewIds.operateIcon);
            titleView = view.findViewById(ViewIds.operateTitle);
        }

    }
}
