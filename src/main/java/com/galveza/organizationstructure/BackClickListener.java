/*
 * Click handler that forwards a view tap to the colleagues screen's back handling, so a button
 * acts like the system back key.
 */
package com.galveza.organizationstructure;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    private final ColleaguesActivity activity;

    public BackClickListener(ColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
