/*
 * Grid version of the enterprise picker, built on view binding. Its selectable flag can turn
 * highlighting off entirely, and the main job line is hidden when an item has no mainJob list. No
 * click handling is set up here, so selection changes are left to other code.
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
import com.galveza.component_ayprivate.databinding.IconTextBinding;
import com.galveza.component_ayprivate.ColorRes;
import com.galveza.component_ayprivate.StringResourceIds;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class EntJobGridAdapter extends BaseRecyclerAdapter<EntJobGridAdapter.EntJobGridViewHolder>
{
    public List<EntJob> entJobs;
    public String selectedEntId;
    /**
     * Defaults to true. When false, no row shows as selected, whatever selectedEntId holds.
     */
    public boolean selectable = true;

    public EntJobGridAdapter(List<EntJob> entJobs, String entId)
    {
        this.entJobs = entJobs;
        this.selectedEntId = entId;
    }

    public EntJobGridAdapter(List<EntJob> entJobs, String entId, boolean selectable)
    {
        this.entJobs = entJobs;
        this.selectedEntId = entId;
        this.selectable = selectable;
    }

    /**
     * Uses the same joining rule as EntJobAdapter: "" for a null or empty list, otherwise names
     * joined with "-".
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
    public void onBindViewHolder(EntJobGridViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        EntJob entJob = entJobs.get(position);
        holder.getNameView().setText(entJob.entName);

        // The && short-circuits, so entId is not even read when selectable is false. When
        // selectable is true, entId must be non-null.
        if (selectable && entJob.entId.equals(selectedEntId))
        {
            // 被选中
            holder.getContainer().setSelected(true);
            holder.getIconView().setBackgroundTintList(ColorStateList.valueOf(holder.getIconView().getContext().getColor(ColorRes.selectedIconColor)));
            holder.getTagView().setVisibility(View.VISIBLE);
        }
        else
        {
            // 不选中
            holder.getContainer().setSelected(false);
            holder.getIconView().setBackgroundTintList(ColorStateList.valueOf(holder.getIconView().getContext().getColor(ColorRes.unselectedIconColor)));
            holder.getTagView().setVisibility(View.GONE);
        }

        // The icon is set on every bind here, unlike EntJobAdapter, which sets it once in its
        // holder constructor.
        holder.getIconView().setText(IconManager.resetLoader().getIcon("qiye"));

        // A null mainJob hides the line. A non-null empty list shows the noMainJob text, because
        // the join returns "".
        if (entJob.mainJob != null)
        {
            holder.getMainJobView().setVisibility(View.VISIBLE);
            String mainJobNames = joinMainJobNames(entJob.mainJob);
            holder.getMainJobView().setText(TextUtils.isEmpty(mainJobNames) ? AppResourceUtils.getResourceString(StringResourceIds.noMainJob) : mainJobNames);
        }
        else
        {
            holder.getMainJobView().setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public EntJobGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        IconTextBinding binding = IconTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EntJobGridViewHolder(binding);
    }

    @Override
    public int getItemCount()
    {
        return entJobs.size();
    }

    public static class EntJobGridViewHolder extends BaseHolder
    {
        public FrameLayout container;
        public IconTextView iconView;
        public TextView nameView;
        public TextView tagView;
        public TextView mainJobView;

        public EntJobGridViewHolder(IconTextBinding binding)
        {
            super(binding.getRoot());
            // The layout's generic fields are reused: detailText acts as the selection tag and
            // summaryText as the main job line.
            container = binding.container;
            iconView = binding.iconText;
            nameView = binding.titleText;
            tagView = binding.detailText;
            mainJobView = binding.summaryText;
        }

        public TextView getNameView()
        {
            return nameView;
        }

        public FrameLayout getContainer()
        {
            return container;
        }

        public IconTextView getIconView()
        {
            return iconView;
        }

        public TextView getTagView()
        {
            return tagView;
        }

        public TextView getMainJobView()
        {
            return mainJobView;
        }
    }
}
