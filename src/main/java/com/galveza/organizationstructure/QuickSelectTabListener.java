/*
 * On tab selection, closes the soft keyboard and shows the fragment at the tab's position in
 * QuickSelectMember2Activity. Unselect and reselect are ignored, so tapping the current tab again
 * does nothing.
 */
package com.galveza.organizationstructure;

import com.google.android.material.tabs.TabLayout;

//OnTabSelectedListener
public class QuickSelectTabListener implements TabLayout.OnTabSelectedListener {

    public final QuickSelectMember2Activity activity;

    public QuickSelectTabListener(QuickSelectMember2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.closeSoftKeyboard();
        activity.showFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
