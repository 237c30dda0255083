/*
 * Finishes the child detail activity on click without setting a result, so this path never returns
 * RESULT_OK to the caller.
 */
package com.altano.coreflow.info;

import android.view.View;

/**
 * Closes the child detail screen (the retry button of the no-permission page).
 */
public class FinishClickListener implements View.OnClickListener {
    public final InfoChildDetailActivity activity;

    public FinishClickListener(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
