/*
 * Applies a single-choice tap from the option grid to a HistoryFilterBean and shows or hides the
 * holder's date range layout. It also passes show-more requests on to the fragment.
 */
package com.altano.coreflow.history.filter.holder;

import android.view.View;

import com.altano.coreflow.customfilter.adapter.FilterOptionAdapter;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.HistoryFilterFragment;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.List;

public class SingleSelectListener implements FilterOptionAdapter.ChooseListener {

    private final DateRadioHolder holder;
    private final HistoryFilterBean filterBean;
    /**
     * The selection list given at bind time; choose reads its first entry to decide whether the
     * date range is shown.
     */
    private final List selectOptions;

    public SingleSelectListener(DateRadioHolder holder, HistoryFilterBean filterBean, List selectedOptions) {
        this.holder = holder;
        this.filterBean = filterBean;
        this.selectOptions = selectedOptions;
    }

    @Override
    public void choose(List<FlowCustomClass.Option> options) {
        // Clearing sets value and symbol to empty strings and hides the date range.
        if (options.isEmpty()) {
            filterBean.setValue("");
            filterBean.setSymbol("");
            if (holder.dateRangeLayout.getVisibility() == View.VISIBLE) {
                holder.dateRangeLayout.setVisibility(View.GONE);
            }
        } else {
            //判断是否有自定义的选项
            if ("5".equals(((FlowCustomClass.Option) selectOptions.get(0)).value)) {
                holder.dateRangeLayout.setVisibility(View.VISIBLE);
                filterBean.setSymbol(options.get(0).title);
            } else {
                holder.dateRangeLayout.setVisibility(View.GONE);
            }
            // Only the first chosen option's value is stored.
            filterBean.setValue(options.get(0).value);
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
