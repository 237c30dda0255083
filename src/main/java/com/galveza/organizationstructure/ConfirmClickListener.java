/*
 * Click handler that ends the colleagues screen with RESULT_OK, returning both selection lists on
 * the activity's own intent and setting clickSubmit so the caller can tell this exit from a plain
 * return.
 */
package com.galveza.organizationstructure;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class ConfirmClickListener implements View.OnClickListener {
    private final ColleaguesActivity activity;

    public ConfirmClickListener(ColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.intent.putExtra("clickSubmit", true);
        // The casts require both lists to be ArrayList instances at runtime, otherwise a
        // ClassCastException is thrown here.
        activity.intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) activity.whiteList);
        activity.intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) activity.blackList);
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }
}
