/*
 * Keeps the edit button in step with the slave pager. Positions 0 to slaveItems.size()-1 refresh
 * the button through updateEditButton, while the page at index slaveItems.size(), one past the
 * last item, hides it. For example, with 3 items, page 3 hides the button.
 */
package com.altano.coreflow.workflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SlavePageChangeListener implements ViewPager.OnPageChangeListener {


    private final FlowSlaveDetailActivity activity;

    public SlavePageChangeListener(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != activity.slaveItems.size()) {
            FlowSlaveDetailActivity.updateEditButton(activity);
        } else {
            activity.editButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
