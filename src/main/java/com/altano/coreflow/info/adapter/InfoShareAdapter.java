/*
 * Lists share entries, each with a check icon, a title and a status text, in a mode fixed at
 * construction: mode 1 reflects each entry's read flag, any other mode its edit flag.
 * onCreateViewHolder inflates the row and builds an IconRowBinding from three required child
 * views, throwing when any is absent. onBindViewHolder fills those views from shares at the given
 * position.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.icon.IconManager;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.IconRowBinding;
import com.altano.coreflow.info.model.InfoShare;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class InfoShareAdapter extends BaseRecyclerAdapter<InfoShareAdapter.InfoShareHolder> {

    public Context context;
    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    public List<InfoShare> shares;
    /**
     * 1 selects the read flag; every other value selects the edit flag.
     */
    public int mode;

    public InfoShareAdapter(Context context, List<InfoShare> shares, int mode) {
        this.context = context;
        this.shares = shares;
        this.mode = mode;
    }


    @NonNull
    @Override
    public InfoShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.itemInfoShare, parent, false);
        // bind the row views, failing when one is missing
        int viewId = ViewIds.shareIcon;
        // viewId is advanced before each lookup, so when one returns null the message below names
        // exactly that view; a row lacking shareStatus, for example, reports the shareStatus id.
        IconTextView iconView = (IconTextView) view.findViewById(viewId);
        if (iconView != null) {
            viewId = ViewIds.shareStatus;
            TextView statusView = (TextView) view.findViewById(viewId);
            if (statusView != null) {
                viewId = ViewIds.shareTitle;
                TextView titleView = (TextView) view.findViewById(viewId);
                if (titleView != null) {
                    // The inflated row root must be a LinearLayout for this cast.
                    LinearLayout rootLayout = (LinearLayout) view;
                    IconRowBinding binding = new IconRowBinding(rootLayout, iconView, statusView, titleView);
                    return new InfoShareHolder(binding);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoShareHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoShare info = shares.get(position);
        holder.titleView.setText(info.getTitle());

        // In mode 1 a read entry shows the checked icon in shareChecked colour with the readable
        // text; an unread one shows the unchecked icon and clears the status, so no text survives
        // from a recycled row.
        if (mode == 1) {
            if (info.isRead()) {
                holder.iconView.setText(IconManager.resetLoader().getIcon("选中"));
                holder.iconView.setTextColor(context.getResources().getColor(ColorIds.shareChecked));
                holder.statusView.setText(CoreFlowStringResourceIds.shareReadable);
            } else {
                holder.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                holder.iconView.setTextColor(context.getResources().getColor(ColorIds.shareUnchecked));
                holder.statusView.setText("");
            }
        } else {
            // Same layout as mode 1, but driven by the edit flag and showing the editable text.
            if (info.isEdit()) {
                holder.iconView.setText(IconManager.resetLoader().getIcon("选中"));
                holder.iconView.setTextColor(context.getResources().getColor(ColorIds.shareChecked));
                holder.statusView.setText(CoreFlowStringResourceIds.shareEditable);
            } else {
                holder.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                holder.iconView.setTextColor(context.getResources().getColor(ColorIds.shareUnchecked));
                holder.statusView.setText("");
            }
        }

    }


    @Override
    public int getItemCount() {
        return shares == null ? 0 : shares.size();
    }

    /**
     * The holder's names differ from the binding's: titleView comes from the binding's detailView
     * and statusView from its textView.
     */
    public class InfoShareHolder extends BaseHolder {
        public IconTextView iconView;
        public TextView titleView;
        public TextView statusView;

        public InfoShareHolder(IconRowBinding binding) {
            super(binding.getRoot());
            iconView = binding.iconView;
            titleView = binding.detailView;
            statusView = binding.textView;
        }
    }

}
