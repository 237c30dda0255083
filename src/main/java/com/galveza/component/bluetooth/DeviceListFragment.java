/*
 * Lists selectedDevices as two-line rows, with the name above the mac address. The constructor
 * keeps the caller's list as devices and copies the entries whose visible flag is set into
 * selectedDevices. The adapter reads selectedDevices when binding, so changes to it show once the
 * adapter is notified.
 */
package com.galveza.component.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.galveza.component.bluetooth.view.RadarViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the radar as a list: devices holds all found, selectedDevices those still in
 * range (the activity rebuilds it before each radar message).
 */
public class DeviceListFragment extends BaseFragment {
    public final List<RadarViewGroup.DeviceInfo> devices;
    public final List<RadarViewGroup.DeviceInfo> selectedDevices = new ArrayList<>();
    public AYSwipeRecyclerView recyclerView;

    /**
     * Stores the caller's list object itself. Only entries visible at construction time go into
     * selectedDevices.
     */
    public DeviceListFragment(List<RadarViewGroup.DeviceInfo> devices) {
        this.devices = devices;
        for (RadarViewGroup.DeviceInfo info : devices) {
            if (info.visible) selectedDevices.add(info);
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.bluetooth_device_list_fragment);
        recyclerView = (AYSwipeRecyclerView) findViewById(R.id.device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setShowEmpty(true);
        recyclerView.setAdapter(new BaseRecyclerAdapter<BaseHolder>() {
            @NonNull
            @Override
            public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows use the platform's two-line item layout, so text1 and text2 are the ids
                // looked up when binding.
                return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // position indexes selectedDevices, the same list getItemCount counts. The adapter
                // never reads devices.
                RadarViewGroup.DeviceInfo info = selectedDevices.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(info.deviceName);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(info.macId);
            }

            @Override
            public int getItemCount() {
                return selectedDevices.size();
            }
        });
        recyclerView.onFinishRequest(false, false);
    }
}
