/*
 * Binds EntJob items into rows that show the enterprise name, the joined main job names and a
 * selected state. The row whose entId equals selectedEntId gets a selected container, the selected
 * icon tint and a visible badge; every other row is reset. A click passes the row's entId and
 * entName to an optional listener. The adapter never changes selectedEntId itself, so a caller
 * that wants the highlight to move must update the field and refresh the list.
 */
package com.galveza.component_ayprivate.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_ayprivate.bean.EntJob;
import com.galveza.component_ayprivate.ColorRes;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.StringResourceIds;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class EntJobAdapter extends BaseRecyclerAdapter<EntJobAdapter.EntJobViewHolder>
{
    /**
     * The constructor stores this list by reference, so changes made by the caller appear after
     * the next refresh.
     */
    public List<EntJob> entJobs;
    public String selectedEntId;

    public EntJobAdapter(List<EntJob> entJobs, String entId)
    {
        this.entJobs = entJobs;
        this.selectedEntId = entId;
    }

    public OnEntClickListener listener;

    public interface OnEntClickListener
    {
        void onClick(String entId, String entName);
    }

    public void setOnEntClickListener(OnEntClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns an empty string for a null or empty list, and otherwise joins the names with "-".
     * For example, [A, B, C] gives "A-B-C" and [A] gives "A".
     */
    public final String joinMainJobNames(List<EntJob.MainJob> mainJobs)
    {
        StringBuilder sb = new StringBuilder();

        if (mainJobs == null || mainJobs.isEmpty())
        {
            return sb.toString();
        }

        for (int i = 0; i < mainJobs.size(); i++)
        {
            EntJob.MainJob mainJob = mainJobs.get(i);
            if (i == mainJobs.size() - 1)
            {
                sb.append(mainJob.name);
            }
            else
            {
                sb.append(mainJob.name).append("-");
            }
        }

        return sb.toString();
    }

    @Override
    public void onBindViewHolder(EntJobViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        EntJob entJob = entJobs.get(position);
        holder.getEntNameView().setText(entJob.entName);

        String mainJobNames = joinMainJobNames(entJob.mainJob);

        // An empty join falls back to the localized noMainJob text, so the line is never blank.
        holder.getMainJobView().setText(TextUtils.isEmpty(mainJobNames) ? AppResourceUtils.getResourceString(StringResourceIds.noMainJob) : mainJobNames);

        // Each item's entId must be non-null because equals is called on it. A null selectedEntId
        // simply matches no row.
        if (entJob.entId.equals(selectedEntId))
        {
            // 被选中
            holder.getContainer().setSelected(true);
            // Both branches set the tint, the selected state and the badge visibility, because
            // recycled holders keep whatever state they had for their previous item.
            holder.getIconView().setBackgroundTintList(ColorStateList.valueOf(holder.getIconView().getContext().getResources().getColor(ColorRes.selectedIconColor)));
            holder.getBadgeView().setVisibility(View.VISIBLE);
        }
        else
        {
            // 不选中
            holder.getContainer().setSelected(false);
            holder.getIconView().setBackgroundTintList(ColorStateList.valueOf(holder.getIconView().getContext().getResources().getColor(ColorRes.unselectedIconColor)));
            holder.getBadgeView().setVisibility(View.GONE);
        }

        // The click listener is set again on every bind, so it always captures the item currently
        // shown in this holder.
        holder.getContainer().setOnClickListener(view -> onItemClick(entJob, view));
    }

    private void onItemClick(EntJob entJob, View view)
    {
        // With no listener registered, clicks are ignored.
        if (listener != null)
        {
            listener.onClick(entJob.entId, entJob.entName);
        }
    }

    @Override
    public int getItemCount()
    {
        return entJobs.size();
    }

    @NonNull
    @Override
    public EntJobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View root = LayoutInflater.from(parent.getContext()).inflate(AyPrivateLayouts.entJobItem, parent, false);
        return new EntJobViewHolder(root);
    }

    public static class EntJobViewHolder extends BaseHolder
    {
        public FrameLayout container;
        public IconTextView iconView;
        public TextView entNameView;
        public TextView mainJobView;
        public TextView badgeView;

        public EntJobViewHolder(View itemView)
        {
            super(itemView);
            container = itemView.findViewById(ViewResourceIds.entContainer);
            iconView = itemView.findViewById(ViewResourceIds.entIcon);
            entNameView = itemView.findViewById(ViewResourceIds.entName);
            mainJobView = itemView.findViewById(ViewResourceIds.entMainJob);
            badgeView = itemView.findViewById(ViewResourceIds.entBadge);
            // The icon is the same for every row, so it is set once when the holder is created
            // rather than on each bind.
            iconView.setText(IconManager.resetLoader().getIcon("qiye"));
        }

        public TextView getEntNameView()
        {
            return entNameView;
        }

        public TextView getMainJobView()
        {
            return mainJobView;
        }

        public FrameLayout getContainer()
        {
            return container;
        }

        public IconTextView getIconView()
        {
            return iconView;
        }

        public TextView getBadgeView()
        {
            return badgeView;
        }
    }
}
