/*
 * Returns the search screen's selection to the caller with RESULT_OK and "clickSubmit" set to
 * true, then finishes. In quickSelect mode only quickList is sent, as "whiteList"; otherwise both
 * lists are sent.
 */
package com.galveza.organizationstructure;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

//ClickListener
public class OrgSearchSubmitListener implements View.OnClickListener {

    public final OrgSearchActivity activity;

    public OrgSearchSubmitListener(OrgSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.quickSelect) {
            activity.intent.putExtra("clickSubmit", true);
            activity.intent.putParcelableArrayListExtra("whiteList", (ArrayList) activity.quickList);
            activity.setResult(Activity.RESULT_OK, activity.intent);
        } else {
            // fillAllParents runs before the lists go into the intent, so the returned blackList
            // carries its changes.
            activity.fillAllParents(activity.blackList);
            activity.intent.putExtra("clickSubmit", true);
            activity.intent.putParcelableArrayListExtra("whiteList", (ArrayList) activity.whiteList);
            activity.intent.putParcelableArrayListExtra("blackList", (ArrayList) activity.blackList);
            activity.setResult(Activity.RESULT_OK, activity.intent);
        }
        activity.finish();
    }
}
