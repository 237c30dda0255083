/*
 * Shows VideoListEntity items as rows of the shared monitor-location layout, each with a name, a
 * fixed video icon glyph and an online or offline label. Unlike the sensor list it never shows a
 * reading, only the state. Its list is fixed at construction.
 */
package com.galveza.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.fontlib.IconTextView;
import com.galveza.iot.R;
import com.galveza.iot.models.VideoListEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoListAdapter.SensorLocHolder> {
    private final Context context;
    private final List<VideoListEntity> mData;

    public VideoListAdapter(Context context, List<VideoListEntity> mData) {
        this.context = context;
        this.mData = mData;
    }


    @Override
    public int getItemCount() {
        return mData.size();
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
        // Every row gets the same icon, chosen by a fixed key passed to IconManager.
        holder.ivIcon.setText(IconManager.resetLoader().getIcon("监控视频"));
        holder.tvStatus.setVisibility(View.VISIBLE);
        // Online rows use the status color and offline rows use the third-level content color.
        // Because each branch sets both text and color, recycled rows do not carry over the
        // earlier item's look.
        if (mData.get(position).isOnline()) {
            holder.tvStatus.setText(R.string.qy_iot_online);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.qy_iot_monitor_loc_status_color));
        } else {
            holder.tvStatus.setText(R.string.qy_iot_offline);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_content_level3));
        }

    }

    public static class SensorLocHolder extends BaseHolder {
        public TextView tvTitle;
        public IconTextView ivIcon;
        public TextView tvStatus;

        /**
         * Holds the three views that onBindViewHolder fills, each looked up once per inflated row.
         */
        public SensorLocHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }
}
