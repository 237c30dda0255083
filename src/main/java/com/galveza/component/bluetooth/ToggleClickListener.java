/*
 * Handles the back click in two steps. If a presenter fragment is attached, it is removed and the
 * radar fragment is shown again; otherwise the activity finishes.
 */
package com.galveza.component.bluetooth;

import android.view.View;

/**
 * The title bar's back: from the device list back to the radar, from the radar out of the screen.
 */
public class ToggleClickListener implements View.OnClickListener {
    public final BluetoothSearchActivity activity;

    public ToggleClickListener(BluetoothSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.presenter != null && activity.presenter.isAdded()) {
            // commitAllowingStateLoss lets this run even after state was saved, at the cost of the
            // change possibly being lost on restore.
            activity.getSupportFragmentManager().beginTransaction().remove(activity.presenter).show(activity.radarFragment).commitAllowingStateLoss();
            // Cleared so the next click finishes the activity instead of trying to remove the
            // fragment again.
            activity.presenter = null;
        } else {
            activity.finish();
        }
    }
}
