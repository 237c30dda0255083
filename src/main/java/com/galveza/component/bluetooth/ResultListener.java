/*
 * Stores the RadarFragment passed to its constructor in a final field that other code reads.
 */
package com.galveza.component.bluetooth;

import com.galveza.component.bluetooth.view.RadarViewGroup;

/**
 * The radar's click listener: DeviceClickListener reads the hosting fragment from it.
 */
public class ResultListener implements RadarViewGroup.RadarClickListener {
    public final RadarFragment host;

    public ResultListener(RadarFragment host) {
        this.host = host;
    }
}
