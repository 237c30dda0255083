/*
 * A one-shot layout listener that checks whether the system description text overflows once it has
 * been measured.
 */
package com.galveza.messagecenter.callback;

import android.view.ViewTreeObserver;

import com.galveza.messagecenter.SystemSubscribeSettingsActivity;

public class SystemSubscribeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SystemSubscribeSettingsActivity activity;

    public SystemSubscribeLayoutListener(SystemSubscribeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so later layout passes don't run the check again.
        activity.viewBinding.subscribeSystemDescInfoTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        activity.isOverFlowed(activity.viewBinding.subscribeSystemDescInfoTv);
    }
}
