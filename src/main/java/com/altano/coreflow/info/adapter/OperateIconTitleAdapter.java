/*
 * Renders a list of Operate entries as rows with an icon and a title. Taps go to an optional
 * listener along with the position and entry captured at bind time. Each row is inflated from a
 * shared layout, checked for its icon and title views, and wrapped in a binding that the view
 * holder unpacks. Binding fills the title and asks IconManager for the glyph that matches the
 * operate's type.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.IconTitleItemBinding;
import com.galveza.flowbase.model.Operate;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

import java.util.List;

/**
 * RecyclerView adapter for operate entries, each drawn as an icon plus a title.
 */
public class OperateIconTitleAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount and binding read this list directly. After replacing or changing it, the
     * RecyclerView needs a notify call to redraw.
     */
    public List<Operate> operates;
    /**
     * Optional. The click handler checks it at tap time, so it can be set or cleared after rows
     * are bound, and a null listener makes taps do nothing.
     */
    public OnOperateClickListener listener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Operate operate = operates.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. If items move without a rebind,
                // the click reports the old position and operate.
                if (listener != null) listener.onOperate(position, operate);
            }
        });
        // The cast holds because onCreateViewHolder only ever returns OperateViewHolder.
        OperateViewHolder operateHolder = (OperateViewHolder) holder;
        operateHolder.textView.setText(operate.title);
        // The icon view shows the string that IconManager returns for operate.type. resetLoader is
        // called on every bind.
        operateHolder.iconView.setText(IconManager.resetLoader().getIcon(operate.type));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is attached to the parent only for its layout params; passing false leaves the
        // RecyclerView to add it.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(CoreFlowResourceIds.operateItemLayout, viewGroup, false);
        // id always holds the last lookup, so the exception names whichever view was missing
        // first.
        int id = ViewIds.operateIcon;
        IconTextView iconView = (IconTextView) convertView.findViewById(id);
        if (iconView != null) {
            id = ViewIds.operateTitle;
            TextView titleView = (TextView) convertView.findViewById(id);
            if (titleView != null) {
                IconTitleItemBinding binding = new IconTitleItemBinding((LinearLayout) convertView, iconView, titleView);
                return new OperateViewHolder(binding);
            }
        }
        // This is reached only when the icon or title view is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(convertView.getResources().getResourceName(id)));
    }

    /**
     * The context is accepted but never stored. operates must not be null, because getItemCount
     * reads its size.
     */
    public OperateIconTitleAdapter(List<Operate> operates, Context context) {
        this.operates = operates;
    }

    @Override
    public int getItemCount() {
        return operates.size();
    }

    public static class OperateViewHolder extends RecyclerView.ViewHolder {

        public IconTextView iconView;
        public TextView textView;

        public OperateViewHolder(IconTitleItemBinding binding) {
            // The binding's root layout becomes itemView, which is the view onBindViewHolder
            // attaches the click listener to.
            super(binding.getRootLayout());
            iconView = binding.iconView;
            textView = binding.titleView;
        }
    }

    public interface OnOperateClickListener {
        /**
         * operate is typed as Object, so receivers cast it back to Operate.
         */
        void onOperate(int pos, Object operate);
    }
}
