/*
 * Writes a multi-choice selection from the option grid into its HistoryFilterBean and passes the
 * grid's show-more request to the fragment through the holder's listener.
 */
package com.altano.coreflow.history.filter.holder;

import com.altano.coreflow.customfilter.adapter.FilterOptionAdapter;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.HistoryFilterFragment;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.List;

public class HistoryMultiSelectListener implements FilterOptionAdapter.ChooseListener {

    private final HistoryFilterBean filterBean;
    private final MultiSelectHolder holder;

    public HistoryMultiSelectListener(MultiSelectHolder holder, HistoryFilterBean filterBean) {
        this.holder = holder;
        this.filterBean = filterBean;
    }

    @Override
    public void choose(List<FlowCustomClass.Option> options) {
        // With nothing chosen, the value becomes null and the symbol becomes empty.
        if (options.isEmpty()) {
            filterBean.setValue(null);
            filterBean.setSymbol("");
        } else {
            // Values are joined with commas and the trailing comma is dropped, e.g. values a and b
            // give "a,b" with symbol "like".
            String value = "";
            for (FlowCustomClass.Option option : options) {
                value += option.value + ",";
            }
            filterBean.setValue(value.substring(0, value.length() - 1));
            filterBean.setSymbol("like");
        }
    }

    @Override
    public void showMore() {
        // The listener must be a HistoryFilterFragment or the cast throws; a null listener means
        // the request is ignored.
        if (holder.listener != null) {
            ((HistoryFilterFragment) holder.listener).openMoreFilter(filterBean);
        }
    }
}
