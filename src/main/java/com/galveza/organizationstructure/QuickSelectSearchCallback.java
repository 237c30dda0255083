/*
 * Runs a search when a query arrives: the search view shows its searching state, and the fragment
 * under the selected tab filters by the activity's entId and the query text.
 */
package com.galveza.organizationstructure;

import com.altano.base.httplib.callback.AyResponseCallback;

public class QuickSelectSearchCallback extends AyResponseCallback<CharSequence> {

    public final QuickSelectMember2Activity activity;

    public QuickSelectSearchCallback(QuickSelectMember2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CharSequence result) {
        activity.searchView.showSearching();
        // The selected tab position indexes fragments, so fragments must follow tab order.
        activity.fragments.get(activity.tabLayout.getSelectedTabPosition()).filter(activity.entId, result.toString());
    }
}
