/*
 * Applies a loaded page count to the slave detail activity: sets pageLimit, notifies the pager
 * adapter and refreshes the right-hand header view.
 */
package com.altano.coreflow.info;

public class SlaveDetailUpdateTask implements Runnable {
    public final InfoSlaveDetailLoadCallback outer;
    public final Object[] objects;

    public SlaveDetailUpdateTask(InfoSlaveDetailLoadCallback outer, Object[] objects) {
        this.outer = outer;
        this.objects = objects;
    }

    @Override
    public void run() {
        // objects[0] must be an Integer; any other type fails the cast, and null fails on
        // unboxing.
        outer.activity.pageLimit = (Integer) objects[0];
        outer.activity.pagerAdapter.notifyDataSetChanged();
        InfoSlaveDetailActivity.refreshRightView(outer.activity);
    }
}
