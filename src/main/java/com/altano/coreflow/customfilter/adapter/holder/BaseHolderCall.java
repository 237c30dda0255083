/*
 * Lets FilterAdapter bind any filter row the same way: its data, list, position and filter-more
 * callback.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import com.altano.coreflow.inter.filter.FilterMoreCallback;

import java.util.List;

public interface BaseHolderCall<D> {
    void onBind(List<D> datas, D itemData, int position);

    void bindFilterMore(FilterMoreCallback filterMoreCallback);
}
