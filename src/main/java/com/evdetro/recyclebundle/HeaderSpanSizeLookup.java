/*
 * Span lookup for grids whose adapter adds headers and footers: those positions take the
 * configured span size, and every other position takes one span.
 */
package com.evdetro.recyclebundle;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter2, int spanSize) {
        this.adapter = adapter2;
        this.mSpanSize = spanSize;
    }

    public int getSpanSize(int position) {
        int viewType;
        // With spanSize 3, a header at position 0 fills 3 columns while item 1 fills 1.
        if (this.adapter.isHeader(position) || this.adapter.isFooter(position)) {
            viewType = 1;
        } else {
            viewType = 0;
        }
        if (viewType != 0) {
            return this.mSpanSize;
        }
        return 1;
    }
}
