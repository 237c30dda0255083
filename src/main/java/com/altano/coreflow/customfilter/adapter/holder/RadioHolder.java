/*
 * Binds a single-choice filter rule row, using the same layout and selected-field check as
 * MultipleHolder but allowing only one selection. When the rule's field is among InfoFilterState's
 * selected filter fields and the schema type is not "system", a text summary is shown, and tapping
 * it forwards the rule to the "more" callback. Otherwise a FilterOptionAdapter grid in single mode
 * lists the options. Choosing an option stores its value (system schemas) or its title (the
 * others) with symbol "equal"; deselecting clears both value and symbol to empty strings.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.customfilter.adapter.FilterOptionAdapter;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.view.NoScrollGridView;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.util.FieldValueUtil;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class RadioHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {

    private TextView titleTv, inputTv;
    private NoScrollGridView optionGl;

    /**
     * Assigned only in bindFilterMore; while it is null, the text tap and the grid's showMore are
     * both ignored.
     */
    private FilterMoreCallback filterMoreCallback;

    /**
     * Reset in each onBind and set when the bound field is among the selected filter fields.
     */
    private boolean isCascade = false;

    public static int getLayoutId() {
        return CoreFlowResourceIds.filterOptionLayout;
    }

    public static int getItemType() {
        // Item type 8 separates this holder from MultipleHolder (5), which inflates the same
        // layout.
        return 8;
    }


    public RadioHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        optionGl = itemView.findViewById(ViewIds.filterOptionGrid);
        inputTv = itemView.findViewById(ViewIds.filterInputText);
    }

    @Override
    public void onBind(List<FilterAdapterBean> beans, FilterAdapterBean data, int position) {
        titleTv.setText(data.getFilterRule().getTitle());

        isCascade = false;
        // Every selected field is checked without stopping early; a single id match is enough to
        // switch the row to text mode.
        for (FilterField field : InfoFilterState.getInstance().selectedFilterFields) {
            if (field.getId().equals(data.getFilterRule().getField())) {
                isCascade = true;
            }
        }

        // "system" schema types always show the grid, even when their field is among the selected
        // fields.
        if (isCascade && !"system".equals(data.getFilterRule().getSchemType())) {
            inputTv.setVisibility(View.VISIBLE);
            optionGl.setVisibility(View.GONE);

            inputTv.setOnClickListener(v -> onMoreClick(data, v));
            inputTv.setText(FieldValueUtil.getShowValue(data.getFilterRule().getSchema(), data.getFilterRule().getValue()));
        } else {
            inputTv.setVisibility(View.GONE);
            optionGl.setVisibility(View.VISIBLE);
            List<FlowCustomClass.Option> options;

            if (!"system".equals(data.getFilterRule().getSchemType())) {
                options = FieldOptionUtil.getRadioMultiOptions(data.getFilterRule().getSchema());
            } else {
                options = new ArrayList<>(FieldOptionUtil.getRadioMultiSystemOptions(data.getFilterRule().getSchema()));
            }

            // The resolved selection feeds both the adapter's checked state and getShowOptions,
            // which looks only at its first entry.
            List<FlowCustomClass.Option> selectOption = FieldOptionUtil.getSelectRadioOption(data.getFilterRule().getValue(), options);

            optionGl.setAdapter(new FilterOptionAdapter(optionGl.getContext())
                    .setOptions(getShowOptions(options, selectOption)).setSelectOption(selectOption)
                    .setMultiple(false).setChooseListener(new FilterOptionAdapter.ChooseListener() {
                        @Override
                        public void choose(List<FlowCustomClass.Option> selectOption) {
                            // Deselecting stores an empty string rather than null, together with
                            // an empty symbol.
                            if (selectOption.isEmpty()) {
                                data.getFilterRule().setValue("");
                                data.getFilterRule().setSymbol("");
                            } else {
                                // System schemas store the option's value and the others store its
                                // title, always from the first selected entry.
                                if ("system".equals(data.getFilterRule().getSchemType())) {
                                    data.getFilterRule().setValue(selectOption.get(0).value);
                                } else {
                                    data.getFilterRule().setValue(selectOption.get(0).title);
                                }
                                data.getFilterRule().setSymbol("equal");
                            }
                        }

                        @Override
                        public void showMore() {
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
     * Lists of six or fewer options are returned whole. Longer lists become six cells: five
     * options plus a trailing Option(null, null) placeholder. Only the first selected entry
     * matters. If its index is above 4, it goes first, followed by options 0 to 3; for example,
     * with 9 options and index 7 selected, the result is [7,0,1,2,3] plus the placeholder.
     * Otherwise options 0 to 4 are shown.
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
            FlowCustomClass.Option option = selectOptions.get(0);
            int idx = options.indexOf(option);
            // Index 4 or lower is already within the first five cells, so only a later selection
            // needs to be moved to the front to stay visible.
            if (idx > 4) {
                list.add(option);
                for (int i = 0; i < 4; i++) {
                    list.add(options.get(i));
                }
                list.add(new FlowCustomClass.Option(null, null));
            } else {
                for (int i = 0; i < 5; i++) {
                    list.add(options.get(i));
                }
                list.add(new FlowCustomClass.Option(null, null));
            }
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
