/*
 * Runnable posted to the user group screen's handler after a colleague load, hiding the confirm
 * button and the progress mask on the handler's thread.
 */
package com.galveza.organizationstructure;

import android.view.View;

public class HideProgressRunnable implements Runnable {
    private final UserGroupActivity activity;
    private final boolean visible;

    public HideProgressRunnable(UserGroupActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            activity.confirmButton.setVisibility(View.GONE);
        } else {
            activity.confirmButton.setVisibility(View.GONE);
        }
        // Hiding the mask lets taps reach the list again, since the mask's empty click listener
        // consumes them while it is shown.
        activity.progressMask.setVisibility(View.GONE);
    }
}
