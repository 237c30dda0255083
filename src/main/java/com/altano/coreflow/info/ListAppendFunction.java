package com.altano.coreflow.info;

import h.a.e0.n_2;

import java.util.List;

/**
 * Appends each received page to the activity's grid list and passes the stored value on.
 */
public class ListAppendFunction implements n_2<List, String> {
    public final HistoryRequestFunction holder;
    public final String value;

    public ListAppendFunction(HistoryRequestFunction holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public String apply(List flowData) {
        // Items are added, never replaced, so repeated calls accumulate.
        holder.activity.moreGrid.addAll(flowData);
        return value;
    }

}
