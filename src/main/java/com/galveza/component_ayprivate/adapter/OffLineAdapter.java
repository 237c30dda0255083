/*
 * Lists offline enterprises, showing each one's name and its end time after a localized prefix.
 * Data arrives only through setData, which replaces the contents and redraws every row. Before the
 * first setData the list is empty and getItemCount returns 0.
 */
package com.galveza.component_ayprivate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_ayprivate.bean.OffLineBean;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.StringResourceIds;

import java.util.ArrayList;
import java.util.List;

public class OffLineAdapter extends RecyclerView.Adapter<OffLineAdapter.OffLineViewHolder>
{
    /**
     * The adapter owns this list. setData copies items into it, so the caller may clear its own
     * list afterwards, which the activity does.
     */
    public List<OffLineBean> offLineBeans = new ArrayList<>();
    public Context context;

    public OffLineAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull OffLineViewHolder holder, int position)
    {
        OffLineBean offLineBean = offLineBeans.get(position);
        holder.getEntNameView().setText(offLineBean.getEnt_name());
        // Builds the end time line: for example, the endTimePrefix text followed by the raw
        // end_time string.
        String text = AppResourceUtils.getResourceString(StringResourceIds.endTimePrefix) + offLineBean.getEnd_time();
        holder.getEndTimeView().setText(text);
    }

    @NonNull
    @Override
    public OffLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflation uses the context stored in the constructor rather than the parent's context.
        View root = LayoutInflater.from(context).inflate(AyPrivateLayouts.offlineItem, parent, false);
        return new OffLineViewHolder(root);
    }

    @Override
    public int getItemCount()
    {
        return offLineBeans.size();
    }

    public void setData(List<OffLineBean> offLineBeans)
    {
        // Clears and then adds, so the result is exactly the passed list's items. The argument
        // must be non-null, because addAll rejects null.
        if (!this.offLineBeans.isEmpty())
        {
            this.offLineBeans.clear();
        }
        this.offLineBeans.addAll(offLineBeans);
        // Refreshes everything at once, since the whole contents may have changed.
        notifyDataSetChanged();
    }

    public static class OffLineViewHolder extends RecyclerView.ViewHolder
    {
        public TextView entNameView;
        public TextView endTimeView;

        public OffLineViewHolder(@NonNull View itemView)
        {
            super(itemView);
            entNameView = itemView.findViewById(ViewResourceIds.offlineEntName);
            endTimeView = itemView.findViewById(ViewResourceIds.offlineEndTime);
        }

        public TextView getEntNameView()
        {
            return entNameView;
        }

        public TextView getEndTimeView()
        {
            return endTimeView;
        }
    }
}
