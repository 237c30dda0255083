/*
 * Binds a multi-choice filter row. onBind turns the bean's stored value into selected options and
 * picks which options fit in the grid so that the selected ones stay visible. It hands both lists
 * to a multi-choice FilterOptionAdapter. Taps go to a HistoryMultiSelectListener that writes the
 * joined values back into the same bean, and its show-more request reaches the fragment through
 * listener.
 */
package com.altano.coreflow.history.filter.holder;

import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.adapter.FilterOptionAdapter;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.HistoryFilterListener;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.view.NoScrollGridView;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectHolder extends BaseHolder implements FilterHolder {


    public TextView titleView;
    public NoScrollGridView optionGrid;
    public TextView moreView;
    /**
     * Set through setListener2 and read by HistoryMultiSelectListener.showMore.
     */
    public HistoryFilterListener listener;

    public MultiSelectHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.filterTitle);
        optionGrid = itemView.findViewById(ViewIds.filterOptionGrid);
        moreView = itemView.findViewById(ViewIds.filterMore);
    }

    @Override
    public void setListener2(HistoryFilterListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onBind(List map, Object o, int p) {
        String tag = "============================adapter onBind" + p;
        HistoryFilterBean filterBean = (HistoryFilterBean) o;
        titleView.setText(filterBean.getTitle());

        moreView.setVisibility(View.GONE);
        optionGrid.setVisibility(View.VISIBLE);
        List<FlowCustomClass.Option> selectOptions, allOptions = filterBean.getOptions();
        // 反显选项的值
        String tempHistoryOption = filterBean.getValue();
        // Turns the bean's stored value into the list of selected options; this list is also
        // handed to the adapter as its selection.
        selectOptions = FieldOptionUtil.getHistorySelectMultipleOption(
                tempHistoryOption,
                allOptions);

        // 获取已选列表之后 去判断哪些是要展示出来的
        FilterOptionAdapter adapter = new FilterOptionAdapter(optionGrid.getContext());
        List<FlowCustomClass.Option> visibleOptions = new ArrayList<>();
        // Six or fewer options are shown whole; longer lists show five options plus a trailing
        // Option(null, null) entry.
        if (selectOptions.isEmpty()) {
            // empty 情况下 取前5条数据显示
            if (allOptions.size() <= 6) {
                visibleOptions.addAll(allOptions);
            } else {
                for (int i = 0; i < 5; i++) {
                    visibleOptions.add(allOptions.get(i));
                }
                visibleOptions.add(new FlowCustomClass.Option(null, null));
            }
        } else {
            // 已选列表不为空的情况
            if (allOptions.size() <= 6) {
                // 直接使用已有的显示列表
                visibleOptions.addAll(allOptions);
            } else {
                // Positions follow selection order, and indexOf returns -1 for a selection not
                // found in allOptions.
                List<Integer> indexList = new ArrayList<>();
                for (FlowCustomClass.Option selectOption : selectOptions) {
                    indexList.add(allOptions.indexOf(selectOption));
                }
                // With more than six selections, the first five in selection order are shown.
                if (indexList.size() > 6) {
                    // 已选中的数量大于6
                    // 那么直接显示出来的也是前5个
                    for (int i = 0; i < 5; i++) {
                        visibleOptions.add(allOptions.get(indexList.get(i)));
                    }
                } else {
                    // 选中的最后一个大于4 则显示已选的 如果不大于四则显示前5个
                    int lastIndex = indexList.get(indexList.size() - 1);
                    // Selections go first, then options 0 to 4 fill in, skipping repeats, until
                    // five are shown; e.g. 9 options with indices 1 and 7 selected give 1, 7, 0,
                    // 2, 3 and the null entry.
                    if (lastIndex > 4) {
                        // 已选的放前面 不足5个时用前面的选项填补
                        for (int i = 0, len = indexList.size(); i < len; i++) {
                            visibleOptions.add(allOptions.get(indexList.get(i)));
                        }
                        for (int i = 0; i < 5; i++) {
                            if (visibleOptions.size() < 5) {
                                FlowCustomClass.Option option1 = allOptions.get(i);
                                if (!visibleOptions.contains(option1)) {
                                    visibleOptions.add(option1);
                                }
                            }
                        }
                    } else {
                        // 选中的最后一个只要小于5 直接显示前5
                        for (int i = 0; i < 5; i++) {
                            visibleOptions.add(allOptions.get(i));
                        }
                    }
                }
                visibleOptions.add(new FlowCustomClass.Option(null, null));
            }
        }
        // setMultiple(true) lets several options be checked at once.
        FilterOptionAdapter adapter1 = adapter.setOptions(visibleOptions)
                .setSelectOption(selectOptions)
                .setMultiple(true)
                .setChooseListener(new HistoryMultiSelectListener(this, filterBean));
        optionGrid.setAdapter(adapter1);
    }

    @Override
    public void bindTexts(String startText, String endText, String resetTxt, String searchTxt, String value) {

    }
}
