/*
 * Handles each page load of slave records shown in InfoSlaveDetailActivity's view pager. The data
 * array carries the page limit at index 0 and the new items at index 1. New items are appended and
 * the pager refreshed. An empty page while the pager sits one past the last item sends it back to
 * the last item.
 */
package com.altano.coreflow.info;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

import java.util.List;

public class InfoSlaveDetailLoadCallback extends AyResponseCallback<Object[]> {

    public final InfoSlaveDetailActivity activity;

    public InfoSlaveDetailLoadCallback(InfoSlaveDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {

        super.onFail(e);

        ToastUtil.getInstance().showShortToast(e.message);

        // A position equal to the size is one past the last loaded item. For example, with 5 items
        // and position 5, the pager scrolls back to 4 with animation.
        if (activity.binding.viewPager.getCurrentItem() == activity.slaveItems.size()) {
            activity.binding.viewPager.setCurrentItem(activity.slaveItems.size() - 1, true);
        }

    }

    @Override
    public void onSuccess(Object[] data) {

        List slaveItems = (List) data[1];
        if (slaveItems != null && slaveItems.size() != 0) {

            // data[0] is cast to Integer, so it must hold an Integer when the page has items.
            activity.pageLimit = (Integer) data[0];

            activity.slaveItems.addAll(slaveItems);

            // refreshRightView runs both before and after the adapter is notified.
            InfoSlaveDetailActivity.refreshRightView(activity);
            activity.pagerAdapter.notifyDataSetChanged();
            InfoSlaveDetailActivity.refreshRightView(activity);

        } else {


            // 没有新数据
            // 用户处于列表末尾
            if (activity.binding.viewPager.getCurrentItem() == activity.slaveItems.size()) {

                activity.binding.viewPager.setCurrentItem(activity.slaveItems.size() - 1, true);
                activity.showToast(activity.getString(CoreFlowStringResourceIds.noMoreData));

                // 延时 修改
                activity.binding.viewPager.postDelayed(new SlaveDetailUpdateTask(this, data), 350L);

            } else {

                // Away from the end, an empty page still updates the limit and refreshes the
                // adapter and right view.
                activity.pageLimit = (Integer) data[0];
                activity.pagerAdapter.notifyDataSetChanged();

                InfoSlaveDetailActivity.refreshRightView(activity);

            }
        }
    }

}
