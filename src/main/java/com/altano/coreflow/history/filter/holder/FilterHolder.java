/*
 * Common contract for filter row holders: take the fragment listener, take button texts, and bind
 * one filter item at a position.
 */
package com.altano.coreflow.history.filter.holder;

import com.altano.coreflow.history.filter.HistoryFilterListener;

import java.util.List;

public interface FilterHolder<D> {
    public void setListener2(HistoryFilterListener listener2);

    public void bindTexts(String startText, String endText, String resetTxt, String searchTxt, String value);

    public void onBind(List<D> filtes, D o, int p);
}
