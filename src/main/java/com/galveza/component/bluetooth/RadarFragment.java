/*
 * At view creation, gives items to RadarViewGroup along with a ResultListener wrapping this
 * fragment. refreshCount counts the entries whose visible flag is set and writes that number to
 * the count line; RadarDataCallback calls it again later. A click on the count line casts the host
 * to BluetoothSearchActivity, so this fragment must be hosted by that activity.
 */
package com.galveza.component.bluetooth;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseFragment;
import com.galveza.component.bluetooth.view.RadarView;
import com.galveza.component.bluetooth.view.RadarViewGroup;

import java.util.List;

/**
 * The radar of the Bluetooth search: each device found is a dot (RadarViewGroup); the count line
 * tells how many are in range, and opens the list of them.
 */
public class RadarFragment extends BaseFragment {
    public final List<RadarViewGroup.DeviceInfo> items;
    public RadarViewGroup radarGroup;
    public RadarView radarView;
    public TextView countView;
    public String entId;

    public RadarFragment(List<RadarViewGroup.DeviceInfo> items) {
        this.items = items;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.bluetooth_radar_fragment);
        // entId stays null when no arguments were given.
        entId = getArguments() == null ? null : getArguments().getString("entId");
        radarGroup = (RadarViewGroup) findViewById(R.id.radar_group);
        radarView = (RadarView) findViewById(R.id.radar_view);
        countView = (TextView) findViewById(R.id.radar_count);
        radarGroup.setmDatas(items);
        radarGroup.setiRadarClickListener(new ResultListener(this));
        countView.setOnClickListener(v -> ((BluetoothSearchActivity) getBaseActivity()).showDeviceList());
        refreshCount();
    }

    /** Shows how many devices are on the radar now. */
    public void refreshCount() {
        // Calls made before onCreateView has set countView do nothing.
        if (countView == null) return;
        int visible = 0;
        for (RadarViewGroup.DeviceInfo info : items) {
            if (info.visible) visible++;
        }
        // Zero uses its own string; otherwise the count fills the format, so 3 visible devices
        // gives the count string with 3.
        countView.setText(visible == 0 ? getString(R.string.bluetooth_radar_none)
                : getString(R.string.bluetooth_radar_count, visible));
    }
}
