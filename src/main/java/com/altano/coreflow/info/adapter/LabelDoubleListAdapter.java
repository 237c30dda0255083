/*
 * Fills the first-level list of a two-level dropdown menu with LabelItemBean entries. getChild
 * gives the second level the children of the tapped entry. selectItem stores the chosen position
 * in the base class's selectPos and redraws the list, and getView highlights the row whose
 * position equals selectPos.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.LabelItemBean;
import com.galveza.fontlib.IconTextView;
import com.wk.dropdownmenulib.adapter.BaseDoubleListAdapter;

import java.util.List;

/**
 * 一级列表的adapter
 */

public class LabelDoubleListAdapter extends BaseDoubleListAdapter<LabelItemBean> {
    public LabelDoubleListAdapter(Context context) {
        super(context);
    }

    @Override
    public List getChild(int position) {
        // The child list comes straight from the bean at that position, so the second level shows
        // exactly that entry's children.
        return getItem(position).getChild();
    }

    @Override
    public void selectItem(int position) {
        selectPos = position;
        // A full redraw is needed so the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder = null;
        // Recycled rows reuse the holder stored in the view's tag, so the layout is inflated only
        // for new rows.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), CoreFlowResourceIds.item_label, null);
            holder = new LabelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        LabelItemBean bean = getItem(position);
        holder.labelView.setText(bean.getName());
        // Both text and background are set in each branch, so a recycled row never keeps another
        // row's selected look.
        if (selectPos == position) {
            holder.labelView.setTextColor(context.getResources().getColor(ColorIds.label_selected_text));
            convertView.setBackgroundColor(parent.getResources().getColor(ColorIds.label_selected_bg));
        } else {
            holder.labelView.setTextColor(context.getResources().getColor(ColorIds.label_normal_text));
            convertView.setBackgroundColor(parent.getResources().getColor(ColorIds.label_normal_bg));
        }
        return convertView;
    }

    public static class LabelViewHolder {
        public TextView labelView;
        /**
         * The label layout may lack the icon view, so this can be null.
         */
        @Nullable
        public IconTextView iconView;

        public LabelViewHolder(View view) {
            labelView = view.findViewById(ViewIds.label_name);
            iconView = view.findViewById(ViewIds.label_icon);
        }
    }
}
