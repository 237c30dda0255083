/*
 * Binds the activity's shared devices list to a RecyclerView, one row per sensor. Each bind reads
 * the live connection state from BleManager to choose the row's colours and which of two layouts
 * is visible. It also attaches button handlers that cancel scanning and connect, disconnect, or
 * start the notify-and-read sequence. Row count and contents always come from the activity's list,
 * so callers change that list and then call notifyDataSetChanged.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component.bluetooth.utils.ResultCache;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

public class DeviceListAdapter extends BaseRecyclerAdapter {

    public final SensorBluetoothSearchActivity activity;

    public DeviceListAdapter(SensorBluetoothSearchActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(this.activity).inflate(LayoutIds.deviceItem, parent,
                false);
        return new SensorBluetoothSearchActivity.DeviceHolder(view);
    }

    /**
     * Both base-class bind methods cast and forward here, so every holder must be a DeviceHolder
     * or the cast throws ClassCastException.
     */
    public void onBindViewHolder(@NonNull SensorBluetoothSearchActivity.DeviceHolder holder, int position) {
        final BleDevice device = this.activity.devices.get(position);
        // A null entry leaves the row's old text and colours in place, yet its buttons are still
        // wired to a null device below.
        if (device != null) {
            boolean isConnected = BleManager.getInstance().isConnected(device);
            String deviceName = device.getName();
            String deviceMac = device.getMac();
            int rssi = device.getRssi();

            holder.nameText.setText(deviceName);
            holder.addressText.setText(deviceMac);
            // The status field shows the signal strength number, for example -67, not a connection
            // word.
            holder.statusText.setText(String.valueOf(rssi));

            // Connected rows hide leftLayout and show rightLayout; disconnected rows do the
            // reverse, so exactly one of the two is visible after each bind.
            if (isConnected) {
                holder.nameText.setTextColor(activity.getResources().getColor(ColorIds.colorConnected));
                holder.addressText.setTextColor(activity.getResources().getColor(ColorIds.colorConnected));
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(activity.getResources().getColor(ColorIds.colorDisconnected));
                holder.addressText.setTextColor(activity.getResources().getColor(ColorIds.colorDisconnected));
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.rightLayout.setVisibility(View.GONE);
            }
        }

        // Handlers are set again on every bind because holders are recycled; each one captures the
        // device for this position.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = BleManager.getInstance().isConnected(device);
                if (!isConnected) {
                    // Scanning is cancelled before connecting, so the scan label goes back to the
                    // start text through BluetoothScanListener.onScanFinished.
                    BleManager.getInstance().cancelScan();
                    BleManager.getInstance().connect(device, new ConnectCallbackListener(activity));
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = BleManager.getInstance().isConnected(device);
                if (isConnected) {
                    // This is an app-started disconnect, so ConnectCallbackListener receives
                    // isActive true and does not notify the registry.
                    BleManager.getInstance().disconnect(device);
                }
            }
        });

        // Hidden on every bind, while its handler repeats the cache-and-subscribe steps of
        // ConnectCallbackListener.onConnectSuccess.
        holder.detailButton.setVisibility(View.GONE);
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultCache.getInstance().entries.clear();
                ResultCache.getInstance().entries.put("bluetoothDevice", device);
                BleManager.getInstance().notify(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb",
                        new DeviceDataListener(activity, device));

            }
        });
    }

    @Override
    public int getItemCount() {
        // Matches the list used in binding; an index past its end would throw in get.
        return this.activity.devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SensorBluetoothSearchActivity.DeviceHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((SensorBluetoothSearchActivity.DeviceHolder) holder, position);
    }
}
