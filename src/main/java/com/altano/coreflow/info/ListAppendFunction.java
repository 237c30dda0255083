/*
 * Appends each received list to the history list of the holder's activity and passes on the string
 * given at construction, so the next step gets that value instead of the list.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

import java.util.List;

public class ListAppendFunction implements Function<List, String> {
    public final HistoryRequestFunction holder;
    public final String value;

    public ListAppendFunction(HistoryRequestFunction holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public String apply(List flowData) {
        holder.activity.historyList.addAll(flowData);
        return value;
    }

}
