/*
 * Binds one multiple-choice filter rule row. It shows the rule title, then either a tappable text
 * summary that hands the rule to a "more" callback, or a grid of option cells whose selection is
 * written back into the rule. Text mode is chosen when the rule's field id matches an entry in the
 * shared InfoFilterState selected fields and the schema type is not "system". In grid mode the
 * options come from FieldOptionUtil and are shortened by getShowOptions to a few entries plus a
 * placeholder. A FilterOptionAdapter listener stores the chosen entries as a JSON string array
 * with symbol "like". bindFilterMore must be called first, because both "more" paths do nothing
 * while the callback is null.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.customfilter.adapter.FilterOptionAdapter;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.view.NoScrollGridView;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.util.FieldValueUtil;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MultipleHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {

    private TextView titleTv, inputTv;
    private NoScrollGridView optionGl;
    /**
     * Set only through bindFilterMore; while it is null, the text tap and the grid's showMore are
     * both ignored.
     */
    private FilterMoreCallback filterMoreCallback;

    /**
     * Reset to false at the start of each onBind, so a recycled holder shows text mode only when
     * the currently bound rule matches a selected filter field.
     */
    private boolean isCascade = false;

    public static int getLayoutId() {
        return CoreFlowResourceIds.filterOptionLayout;
    }

    /**
     * Item type 5 keeps this holder distinct from the values 6, 7 and 8 returned by NumberHolder,
     * OrgHolder and RadioHolder, even though RadioHolder uses the same layout.
     */
    public static int getItemType() {
        return 5;
    }



    public MultipleHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        optionGl = itemView.findViewById(ViewIds.filterOptionGrid);
        inputTv = itemView.findViewById(ViewIds.filterInputText);
    }

    @Override
    public void onBind(List<FilterAdapterBean> beans, FilterAdapterBean data, int position) {
        titleTv.setText(data.getFilterRule().getTitle());
        isCascade = false;

        // The loop does not stop at the first match, so duplicate ids in the selected fields just
        // set the flag to true again.
        for (FilterField field : InfoFilterState.getInstance().selectedFilterFields) {
            if (field.getId().equals(data.getFilterRule().getField())) {
                isCascade = true;
            }
        }

        // Rules with the "system" schema type always get the option grid, even when their field is
        // among the selected fields.
        if (isCascade && !"system".equals(data.getFilterRule().getSchemType())) {
            inputTv.setVisibility(View.VISIBLE);
            optionGl.setVisibility(View.GONE);

            inputTv.setOnClickListener(v -> onMoreClick(data, v));

            // The summary shows the stored value as FieldValueUtil renders it for this schema, not
            // the raw stored string.
            inputTv.setText(FieldValueUtil.getShowValue(data.getFilterRule().getSchema(), data.getFilterRule().getValue()));
        } else {
            inputTv.setVisibility(View.GONE);
            optionGl.setVisibility(View.VISIBLE);


            List<FlowCustomClass.Option> options;

            if (!"system".equals(data.getFilterRule().getSchemType())) {
                options = new ArrayList<>(FieldOptionUtil.getRadioMultiOptions(data.getFilterRule().getSchema()));
            } else {
                options = new ArrayList<>(FieldOptionUtil.getRadioMultiSystemOptions(data.getFilterRule().getSchema()));
            }

            // The resolved selection is used twice: as the adapter's checked entries and as input
            // to getShowOptions when picking which options stay visible.
            List<FlowCustomClass.Option> selectOption = FieldOptionUtil.getSelectMultipleOption(data.getFilterRule().getValue(), options);

            optionGl.setAdapter(new FilterOptionAdapter(optionGl.getContext())
                    .setOptions(getShowOptions(options, selectOption)).setSelectOption(selectOption)
                    .setMultiple(true).setChooseListener(new FilterOptionAdapter.ChooseListener() {
                        @Override
                        public void choose(List<FlowCustomClass.Option> selectOption) {
                            // Deselecting everything resets the rule to a null value and an empty
                            // symbol.
                            if (selectOption.isEmpty()) {
                                data.getFilterRule().setValue(null);
                                data.getFilterRule().setSymbol("");
                            } else {
                                List<String> list = new ArrayList<>();
                                for (FlowCustomClass.Option option : selectOption) {
                                    // System schemas store option values and the others store
                                    // titles, serialised in selection order. For example, choosing
                                    // the titles A then C stores ["A","C"] with symbol "like".
                                    if ("system".equals(data.getFilterRule().getSchemType())) {
                                        list.add(option.value);
                                    } else {
                                        list.add(option.title);
                                    }
                                }

                                data.getFilterRule().setValue(JSON.toJSONString(list));
                                data.getFilterRule().setSymbol("like");
                            }
                        }

                        @Override
                        public void showMore() {
                            // Called by the adapter; it forwards the rule to the same callback
                            // that the text summary uses.
                            if (filterMoreCallback != null)
                                filterMoreCallback.showMore(data.getFilterRule());
                        }
                    }));
        }
    }

    private void onMoreClick(FilterAdapterBean data, View v) {
        if (filterMoreCallback != null)
            filterMoreCallback.showMore(data.getFilterRule());
    }


    @Override
    public void bindFilterMore(FilterMoreCallback callback) {
        this.filterMoreCallback = callback;
    }

    /**
     * Lists of six or fewer options are returned whole. Longer lists are cut down and always end
     * with an Option(null, null) placeholder. With no selection, the first five options are kept.
     * With more than six selected, the first five selected entries are kept. Otherwise the
     * selected entries come first and are topped up to five from the start of the list. For
     * example, with 10 options and indices 2 and 7 selected, the result is [2,7,0,1,3] plus the
     * placeholder.
     */
    private List<FlowCustomClass.Option> getShowOptions(List<FlowCustomClass.Option> options, List<FlowCustomClass.Option> selectOptions) {
        List<FlowCustomClass.Option> list = new ArrayList<>();
        if (selectOptions.isEmpty()) {
            if (options.size() > 6) {
                for (int i = 0; i < 5; i++) {
                    list.add(options.get(i));
                }
                list.add(new FlowCustomClass.Option(null, null));
            } else
                list.addAll(options);
        } else if (options.size() > 6) {
            List<Integer> selectIndexs = new ArrayList<>();
            for (FlowCustomClass.Option option : selectOptions) {
                int index = options.indexOf(option);
                selectIndexs.add(index);
            }
            // More than six selected: only the first five in selection order are shown, so the
            // rest are reachable only through the placeholder.
            if (selectIndexs.size() > 6) {
                for (int i = 0; i < 5; i++) {
                    list.add(options.get(selectIndexs.get(i)));
                }
            } else {
                // Only the index of the last entry in selectOptions is checked. If it is 4 or
                // lower, the plain first five options are shown.
                int max = selectIndexs.get(selectIndexs.size() - 1);
                if (max > 4) {
                    for (int i = 0, size = selectIndexs.size(); i < size; i++) {
                        list.add(options.get(selectIndexs.get(i)));
                    }
                    // Adds the earliest options not already present until the list holds five
                    // entries. With six selected entries the list is already past five, so nothing
                    // is added and seven cells result, including the placeholder.
                    for (int i = 0; i < 5; i++) {
                        if (list.size() < 5) {
                            FlowCustomClass.Option option = options.get(i);
                            if (!list.contains(option))
                                list.add(option);
                        }
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        list.add(options.get(i));
                    }
                }
            }
            // The placeholder is appended in every branch that handles more than six options.
            list.add(new FlowCustomClass.Option(null, null));
        } else
            list.addAll(options);
        return list;
    }


    public NoScrollGridView getOptionGl() {
        return optionGl;
    }

    public TextView getTitleTv() {
        return titleTv;
    }
}
