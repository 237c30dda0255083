package com.galveza.component.bluetooth;

import java.util.List;

/**
 * Keeps the scan label in step with scanning: a() shows stop, d() shows start again.
 */
public class BluetoothScanListener extends f.g.a.b.i_2 {

    public final SensorBluetoothSearchActivity activity;

    public BluetoothScanListener(SensorBluetoothSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(boolean isSuccess) {
        this.activity.scanTextView.setText(StringIds.stopScan);
    }

    @Override
    public void b(f.g.a.c.b device) {
        // Drop any earlier entry for the same device, then keep only VS2T sensors
        for(int i = 0; i < this.activity.devices.size(); ++i) {
            f.g.a.c.b localDevice = this.activity.devices.get(i);
            if (device.b().equals(localDevice.b())) {
                this.activity.devices.remove(i);
            }
        }

        // A device reported again without VS2T in its name is still removed above, so it leaves
        // the list. A null name drops it too.
        if (device.d() != null && device.d().contains("VS2T")) {
            this.activity.devices.add(device);
        }

        // Full refresh after every report, since rows may have been removed as well as added.
        this.activity.deviceList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void d(List<f.g.a.c.b> devices) {
        this.activity.scanTextView.setText(StringIds.startScan);
    }

    @Override
    public void c(f.g.a.c.b device) {
        super.c(device);
    }

}
