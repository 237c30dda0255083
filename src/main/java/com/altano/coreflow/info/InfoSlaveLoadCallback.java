/*
 * Once the slave detail data has loaded, hides the progress, builds a new pager adapter for the
 * activity, shows the page at the activity's selected index and refreshes the right-side view. A
 * failure only hides the progress and skips the base failure handling.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class InfoSlaveLoadCallback extends AyResponseCallback {
    public final InfoSlaveDetailActivity activity;

    public InfoSlaveLoadCallback(InfoSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        String s = (String) o;
        activity.hideProgress();
        activity.pagerAdapter = activity.new SlavePagerAdapter(activity.getSupportFragmentManager());
        activity.binding.viewPager.setAdapter(activity.pagerAdapter);
        activity.binding.viewPager.setCurrentItem(activity.selectedIndex);
        InfoSlaveDetailActivity.refreshRightView(activity);
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
    }
}
