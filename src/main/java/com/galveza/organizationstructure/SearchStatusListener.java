/*
 * Listener on the search view's mode changes that closes the search screen as soon as search mode
 * is left, returning the current white and black lists with RESULT_OK unless quickSelect is set.
 */
package com.galveza.organizationstructure;

import android.app.Activity;
import android.os.Parcelable;

import com.altano.appresource.view.SearchSuperView;

import java.util.ArrayList;

public class SearchStatusListener implements SearchSuperView.OnStatusChangeListener {
    private final OrgSearchActivity activity;

    public SearchStatusListener(OrgSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(boolean isSearchMode) {
        if (!isSearchMode) {
            // With quickSelect on, no result is set here, so the caller receives whatever result
            // was set earlier, or the default cancelled result if none was.
            if (!activity.quickSelect) {
                activity.intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) activity.whiteList);
                activity.intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) activity.blackList);
                activity.setResult(Activity.RESULT_OK, activity.intent);
            }
            activity.finish();
        }
    }
}
