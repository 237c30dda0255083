/*
 * Shows SensorListEntity items as rows of the shared monitor-location layout, each with a name, a
 * sensor icon glyph and a status line. The status line shows the sensor's current value when it is
 * online and an offline label when it is not. setNewData replaces the whole list and redraws every
 * row, while the list passed to the constructor is read by reference.
 */
package com.galveza.iot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.fontlib.IconTextView;
import com.galveza.iot.R;
import com.galveza.iot.models.SensorListEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class SensorListAdapter extends BaseRecyclerAdapter<SensorListAdapter.SensorLocHolder> {
    private final Context context;
    private List<SensorListEntity> mData;

    public SensorListAdapter(Context context, List<SensorListEntity> mData) {
        this.context = context;
        this.mData = mData;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Suppresses the lint warning about a full refresh; every row is rebound because the new list
     * may differ at any position.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(List<SensorListEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SensorLocHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SensorLocHolder(LayoutInflater.from(context).
                inflate(R.layout.qy_iot_item_monitor_loc, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull SensorLocHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.tvTitle.setText(mData.get(position).getName());
        // The icon is text that IconManager looks up by a fixed key, drawn by the IconTextView.
        holder.ivIcon.setText(IconManager.resetLoader().getIcon("传感器"));
        // Made visible on each bind because the shared layout is also used by MonitorLocAdapter,
        // which never sets this view.
        holder.tvStatus.setVisibility(View.VISIBLE);
        // Both branches set text and color, so a recycled row never keeps the previous sensor's
        // status or color.
        if (mData.get(position).isOnline()){
            holder.tvStatus.setText(mData.get(position).getValue());
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.qy_iot_monitor_loc_status_color));
        }else {
            holder.tvStatus.setText(R.string.qy_iot_offline);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_content_level3));
        }
   
    }

    public static class SensorLocHolder extends BaseHolder {
        public TextView tvTitle;
        public IconTextView ivIcon;
        public TextView tvStatus;

        public SensorLocHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }
}
