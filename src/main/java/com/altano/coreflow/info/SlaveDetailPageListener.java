/*
 * Updates the right-hand action view of InfoSlaveDetailActivity whenever the pager settles on a
 * page.
 */
package com.altano.coreflow.info;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SlaveDetailPageListener implements ViewPager.OnPageChangeListener {
    public final InfoSlaveDetailActivity activity;

    public SlaveDetailPageListener(InfoSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A position equal to slaveItems.size() is the page after the last slave item, and it has
        // no item to act on.
        if (position != activity.slaveItems.size()) {
            InfoSlaveDetailActivity.refreshRightView(activity);
        } else {
            // INVISIBLE hides the action but keeps its space in the layout, so the title bar does
            // not shift.
            activity.rightActionView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
