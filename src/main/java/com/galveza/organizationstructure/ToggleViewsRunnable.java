/*
 * Runnable that sets the visibility of the colleagues screen's confirm and search views when run
 * on the thread it is posted to.
 */
package com.galveza.organizationstructure;

import android.view.View;

public class ToggleViewsRunnable implements Runnable {
    private final ColleaguesActivity activity;
    private final boolean visible;

    public ToggleViewsRunnable(ColleaguesActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        // True hides both views; false hides only the confirm view and shows the search view.
        if (visible) {
            activity.confirmView.setVisibility(View.GONE);
            activity.searchView.setVisibility(View.GONE);
        } else {
            activity.confirmView.setVisibility(View.GONE);
            activity.searchView.setVisibility(View.VISIBLE);
        }
    }
}
