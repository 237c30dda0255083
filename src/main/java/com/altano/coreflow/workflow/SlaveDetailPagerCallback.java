/*
 * Builds the slave record pager once its data has loaded. It hides progress, installs a new
 * SlavePagerAdapter, jumps to the activity's slaveItemIndex and refreshes the edit button. A
 * failure only hides progress.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class SlaveDetailPagerCallback extends AyResponseCallback<String> {
    private final FlowSlaveDetailActivity activity;

    public SlaveDetailPagerCallback(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.hideProgress();
            activity.pagerAdapter = activity.new SlavePagerAdapter(activity.getSupportFragmentManager());
            activity.binding.viewPager.setAdapter(activity.pagerAdapter);
            // The adapter is set before setCurrentItem, because the pager has no pages to select
            // until it has an adapter.
            activity.binding.viewPager.setCurrentItem(activity.slaveItemIndex);

            FlowSlaveDetailActivity.updateEditButton(activity);
    }


    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
    }
}
