/*
 * Click listener that starts verification and submission on the slave detail activity for any view
 * it is attached to.
 */
package com.altano.coreflow.info;

import android.view.View;

public class SlaveDetailClickListener implements View.OnClickListener {
    public final InfoSlaveDetailActivity activity;

    public SlaveDetailClickListener(InfoSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.verifyAndSubmit();
    }
}
