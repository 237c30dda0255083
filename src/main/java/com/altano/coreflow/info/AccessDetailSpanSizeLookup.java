/*
 * Sets how many grid spans each row takes, based on the view type that the detail activity's
 * adapter reports for that position.
 */
package com.altano.coreflow.info;

import androidx.recyclerview.widget.GridLayoutManager;

public class AccessDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final InfoAccessDetailActivity detailActivity;

    public AccessDetailSpanSizeLookup(InfoAccessDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        final int type = detailActivity.adapter.getItemViewType(position);
        switch (type) {
            case 0:
                return 6;
            case 1:
                return 1;
            case 2:
                return 6;
        }
        // View types other than 0, 1 and 2 get a span size of zero.
        return 0;
    }
}
