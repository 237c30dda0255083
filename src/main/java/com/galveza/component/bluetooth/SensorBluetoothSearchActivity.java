/*
 * Sets up a BLE sensor search screen with three pieces. A label toggles scanning through
 * ScanButtonClickListener, a vertical RecyclerView gets a DeviceListAdapter built on this
 * activity, and a ProgressDialog is prepared with the connecting message. The views, the dialog
 * and the device list are public fields, so those helpers can reach them through the activity. On
 * destroy the BleManager scan is cancelled. DeviceHolder binds one row's texts, its two
 * alternative layouts and its three buttons.
 */
package com.galveza.component.bluetooth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.evdetro.recyclebundle.BaseHolder;
import com.galveza.export.bluetooth.BluetoothRouterTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for the vibration/temperature sensors (VS2T) over BLE: the scan label starts and stops the
 * scan, each row connects; the first data read is handed back to the caller.
 */
@Route(path = BluetoothRouterTable.PATH_PAGE_BLUETOOTH_SENSOR_SEARCH)
public class SensorBluetoothSearchActivity extends BaseActivity {
    public TextView scanTextView;
    public RecyclerView deviceList;
    public ProgressDialog progressDialog;
    /**
     * Final, so the adapter and listeners always share this one list instance; its contents may
     * change, the reference never does.
     */
    public final List<BleDevice> devices = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_sensor_search_activity);
        scanTextView = (TextView) findViewById(R.id.scan_text);
        deviceList = (RecyclerView) findViewById(R.id.device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(new DeviceListAdapter(this));
        // Created once here and only given its message; it is not shown in this class.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.bluetooth_connecting));
        // The label starts in its start-scan state; the click listener receives the activity, so
        // it can reach these views and the device list.
        scanTextView.setText(StringIds.startScan);
        scanTextView.setOnClickListener(new ScanButtonClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so a scan still running does not outlive the activity.
        BleManager.getInstance().cancelScan();
        super.onDestroy();
    }

    /** One sensor row: name, mac and signal; connect on the left, cancel/detail on the right once connected. */
    public static class DeviceHolder extends BaseHolder {
        public TextView nameText;
        public TextView addressText;
        public TextView statusText;
        public LinearLayout leftLayout;
        public LinearLayout rightLayout;
        public Button connectButton;
        public Button cancelButton;
        public Button detailButton;

        /**
         * Every view is looked up once in the constructor, so binding a row does not search the
         * view tree again.
         */
        public DeviceHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.device_name);
            addressText = view.findViewById(R.id.device_mac);
            statusText = view.findViewById(R.id.device_rssi);
            leftLayout = view.findViewById(R.id.layout_idle);
            rightLayout = view.findViewById(R.id.layout_connected);
            connectButton = view.findViewById(R.id.btn_connect);
            cancelButton = view.findViewById(R.id.btn_disconnect);
            detailButton = view.findViewById(R.id.btn_detail);
        }
    }
}
