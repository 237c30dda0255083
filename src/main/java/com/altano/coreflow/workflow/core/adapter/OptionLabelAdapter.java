/*
 * Supplies option chips to a MoreLabelLayout, showing each option's title and styling it as
 * selected or unselected. Selection is a single selectedIndex, or, when multiSelect is set,
 * whether the option is in selectedOptions. Width flags size the title and its container from the
 * screen width read in the constructor. options stays null until setOptions is called, and
 * getCount reads it, so setOptions must come first; both setters replace null with an empty list
 * and return this so calls can be chained.
 */
package com.altano.coreflow.workflow.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.base.utils.ScreenUtils;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.workflow.core.view.MoreLabelLayout;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.ArrayList;
import java.util.List;

public class OptionLabelAdapter extends MoreLabelLayout.LabelAdapter {
    public Context context;
    public List<FlowCustomClass.Option> options;
    public List<FlowCustomClass.Option> selectedOptions;
    /**
     * Used only when multiSelect is false. It defaults to 0, so the first option appears selected
     * until this is set.
     */
    public int     selectedIndex;
    public boolean multiSelect;
    public OnOptionClickListener clickListener;
    public boolean limitTitleWidth;
    public boolean limitMinWidth    = false;
    public boolean useFullWidth     = false;
    /**
     * Pixels taken off the screen width, in addition to a fixed 100, when a width limit applies
     * and useFullWidth is false.
     */
    public float   reservedWidth;
    public float   screenWidth;

    public OptionLabelAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public OptionLabelAdapter setOptions(List<FlowCustomClass.Option> options) {
        this.options = options;
        if (options == null) {
            this.options = new ArrayList<>();
        }
        return this;
    }

    public OptionLabelAdapter setSelectedOptions(List<FlowCustomClass.Option> selectedOptions) {
        this.selectedOptions = selectedOptions;
        if (selectedOptions == null) {
            this.selectedOptions = new ArrayList<>();
        }
        return this;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, CoreFlowResourceIds.view_option_item, null);
            viewHolder = new LabelViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LabelViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(options.get(position).title);
        // Stays true unless the option was just styled as selected, so each bind makes exactly one
        // updateItemStyle call.
        boolean updated = true;
        // For example, with a 1080 px screen and reservedWidth 200, the title's maximum width is
        // 1080 - 200 - 100 = 780 px, or 980 px with useFullWidth. Without limitTitleWidth, the
        // maximum is 320 dp converted to pixels.
        if (limitTitleWidth) {
            if (useFullWidth) {
                viewHolder.titleView.setMaxWidth((int) (screenWidth - 100));
            } else {
                viewHolder.titleView.setMaxWidth((int) (screenWidth - reservedWidth - 100));
            }
        } else {
            viewHolder.titleView.setMaxWidth(ScreenUtils.dp2px(context, 320));
        }
        // The container's minimum width follows the same formula as the title width, or falls back
        // to 50 px when limitMinWidth is off.
        if (limitMinWidth) {
            if (useFullWidth) {
                viewHolder.containerView.setMinimumWidth((int) (screenWidth - 100));
            } else {
                viewHolder.containerView.setMinimumWidth((int) (screenWidth - reservedWidth - 100));
            }
        } else {
            viewHolder.containerView.setMinimumWidth(50);
        }
        // The title forwards taps to clickListener only when both width limits are on.
        if (limitMinWidth && limitTitleWidth) {
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onOptionClick(position);
                    }
                }
            });
        }
        if (!multiSelect) {
            if (selectedIndex == position) {
                updateItemStyle(viewHolder, true);
                updated = false;
            }
        } else {
            // contains relies on Option's equals, so a selected option must compare equal to the
            // list entry, which means the same object if equals is not overridden.
            if (selectedOptions.contains(options.get(position))) {
                updateItemStyle(viewHolder, true);
                updated = false;
            }
        }
        if (updated) {
            updateItemStyle(viewHolder, false);
        }
        return convertView;
    }

    /**
     * Both branches set the background and the text color, so a recycled view never keeps the
     * other state's style.
     */
    public final void updateItemStyle(LabelViewHolder holder, boolean selected) {
        if (selected) {
            holder.titleView.setBackgroundResource(DrawableIds.option_selected_bg);
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.option_selected_text));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.option_normal_text));
            holder.titleView.setBackgroundResource(DrawableIds.option_normal_bg);
        }
    }


    public static class LabelViewHolder {
        public TextView     titleView;
        public LinearLayout containerView;

        public LabelViewHolder(View view) {
            titleView = view.findViewById(ViewIds.option_title);
            containerView = view.findViewById(ViewIds.option_container);
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }
}
