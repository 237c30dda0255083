/*
 * Finishes QuickSelectMember2Activity when its search view reports it has closed; opening does
 * nothing, so closing the search closes the screen.
 */
package com.galveza.organizationstructure;

import com.altano.appresource.view.SearchSuperView;

public class QuickSelectStatusListener implements SearchSuperView.OnStatusChangeListener {

    public final QuickSelectMember2Activity activity;

    public QuickSelectStatusListener(QuickSelectMember2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(boolean open) {
        if(!open){
            activity.finish();
        }
    }
}
