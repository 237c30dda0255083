/*
 * Backs a list of selectable filter options and keeps the chosen ones in selectOption. Each tap
 * goes through toggleOption, which updates the selection by the single or multiple rule, redraws
 * the rows and reports the selection to the ChooseListener. An option whose title and value are
 * both null is drawn as a "more" entry that asks the listener to show more. The setters return
 * this for chaining and do not redraw, so a change made after the list is shown needs
 * notifyDataSetChanged.
 */
package com.altano.coreflow.customfilter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionAdapter extends BaseAdapter {

    private Context mContext;
    private List<FlowCustomClass.Option> options = new ArrayList<>();
    /**
     * Membership is tested with contains and remove, so it follows Option.equals. A list passed to
     * setSelectOption is used and changed in place.
     */
    private List<FlowCustomClass.Option> selectOption = new ArrayList<>();
    private boolean multiple;
    private ChooseListener chooseListener;

    public FilterOptionAdapter(Context context) {
        this.mContext = context;
    }

    private void onShowMoreClick(View v) {
        if (chooseListener != null) {
            chooseListener.showMore();
        }
    }

    /**
     * In multiple mode a tap adds an absent option or removes a present one. In single mode at
     * most one option is kept: with [A] selected, tapping B gives [B], and tapping B again gives
     * an empty list.
     */
    private void toggleOption(FlowCustomClass.Option itemData, View v) {
        if (multiple) {
            if (!selectOption.contains(itemData)) {
                selectOption.add(itemData);
            } else {
                selectOption.remove(itemData);
            }
        } else {
            if (selectOption.isEmpty()) {
                selectOption.add(itemData);
            } else {
                if (!selectOption.contains(itemData)) {
                    selectOption.clear();
                    selectOption.add(itemData);
                } else {
                    selectOption.remove(itemData);
                }
            }
        }
        // The redraw comes before the listener call. The listener receives the adapter's own
        // selection list, not a copy.
        notifyDataSetChanged();
        if (chooseListener != null) {
            chooseListener.choose(selectOption);
        }
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public FlowCustomClass.Option getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids change when the options list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A row is inflated only when no recycled view is given; the Holder stored as the view's
        // tag saves repeated findViewById calls.
        if (view == null) {
            view = View.inflate(mContext, CoreFlowResourceIds.filterOptionItemLayout, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        FlowCustomClass.Option itemData = options.get(i);
        if (itemData.title == null && itemData.value == null) {
            holder.optionTv.setText(CoreFlowStringResourceIds.moreOptionText);
            holder.optionTv.setSelected(false);
            // Set on every bind, replacing the listener left from the view's previous position.
            holder.optionTv.setOnClickListener(this::onShowMoreClick);
        } else {
            holder.optionTv.setText(itemData.title);
            // Selected state is read from selectOption on each bind, so it stays right for
            // recycled rows.
            holder.optionTv.setSelected(selectOption.contains(itemData));
            holder.optionTv.setOnClickListener(p -> {
                toggleOption(itemData, p);
            });
        }

        return view;
    }

    public FilterOptionAdapter setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
        return this;
    }

    public FilterOptionAdapter setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public FilterOptionAdapter setOptions(List<FlowCustomClass.Option> options) {
        this.options = options;
        if (this.options == null) {
            this.options = new ArrayList<>();
        }
        return this;
    }

    public FilterOptionAdapter setSelectOption(List<FlowCustomClass.Option> selectOption) {
        this.selectOption = selectOption;
        if (this.selectOption == null) {
            this.selectOption = new ArrayList<>();
        }
        return this;
    }


    public static class Holder {
        public TextView optionTv;

        public Holder(View itemView) {
            optionTv = itemView.findViewById(ViewIds.filterOption);
        }
    }

    /**
     * choose runs after each toggle with the current selection; showMore runs when the "more"
     * entry is tapped.
     */
    public interface ChooseListener {
        void choose(List<FlowCustomClass.Option> options);

        void showMore();
    }
}
