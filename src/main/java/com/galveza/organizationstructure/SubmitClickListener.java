/*
 * Click handler that ends the colleagues screen with RESULT_OK, returning the white and black
 * lists on the activity's intent; unlike ConfirmClickListener it sets no clickSubmit flag.
 */
package com.galveza.organizationstructure;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class SubmitClickListener implements View.OnClickListener {

    private final ColleaguesActivity activity;

    public SubmitClickListener(ColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both lists must be ArrayList instances at runtime for these casts to succeed.
        activity.intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) activity.whiteList);
        activity.intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) activity.blackList);
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }
}
