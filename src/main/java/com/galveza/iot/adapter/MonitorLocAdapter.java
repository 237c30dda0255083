/*
 * Lists CategoryListEntity items in a RecyclerView, showing only each item's name in the title of
 * the shared monitor-location row layout. The data list is fixed at construction and is read by
 * reference on every count and bind.
 */
package com.galveza.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.iot.R;
import com.galveza.iot.models.CategoryListEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class MonitorLocAdapter extends BaseRecyclerAdapter<MonitorLocAdapter.SensorLocHolder> {
    private final Context context;
    private final List<CategoryListEntity> mData;

    public MonitorLocAdapter(Context context, List<CategoryListEntity> mData) {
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
        // Only the title is bound here; the layout's other views are left as inflated.
        holder.tvTitle.setText(mData.get(position).getName());
    }

    public static class SensorLocHolder extends BaseHolder {
        public TextView tvTitle;

        /**
         * The title view is found once per inflated row and reused on every bind.
         */
        public SensorLocHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
