/*
 * Bottom-sheet option picker with single-select and multi-select modes. Callers set title,
 * options, multiSelect, selectedIndex and selectedOptions, then call showDialog, which copies them
 * into a fresh OptionLabelAdapter. In single mode a tap toggles the index, reports it through
 * onIndexSelected and closes the sheet. In multi mode taps toggle membership in selectedOptions,
 * and the confirm button, shown only in that mode, reports a copy of that list.
 */
package com.altano.coreflow.workflow.core.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.core.adapter.OptionLabelAdapter;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionPickerDialog {
    public Context context;
    public BottomSheetDialog dialog;
    public TextView titleText;
    public MoreLabelLayout labelLayout;
    public TextView confirmButton;

    public String title;
    public List<FlowCustomClass.Option> options;
    public OptionLabelAdapter adapter;
    public boolean multiSelect;
    public List<FlowCustomClass.Option> selectedOptions;
    /**
     * Starts at 0 unless set; -1 means nothing is selected.
     */
    public int selectedIndex;
    public OptionSelectListener listener;

    public OptionPickerDialog(Context context) {
        this.context = context;
        dialog = new BottomSheetDialog(context);
        View dialogView = View.inflate(context, CoreFlowResourceIds.optionPickerDialogLayout, null);
        titleText = dialogView.findViewById(ViewIds.pickerTitle);
        confirmButton = dialogView.findViewById(ViewIds.pickerConfirm);
        labelLayout = dialogView.findViewById(ViewIds.pickerLabels);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets a new list, never selectedOptions itself; a null or empty
                // selection yields an empty list.
                ArrayList<FlowCustomClass.Option> selectedList = new ArrayList<>();

                if (selectedOptions != null && !selectedOptions.isEmpty())
                    selectedList.addAll(selectedOptions);

                if (listener != null)
                    listener.onOptionsSelected(selectedList);

                dialog.dismiss();
            }
        });
        labelLayout.setOnItemSelectListener(new MoreLabelLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, int subIndex) {
                if (!multiSelect) {
                    // Tapping the selected row clears it: with selectedIndex 2, tapping 2 gives -1
                    // and tapping 3 gives 3.
                    selectedIndex = selectedIndex == position? -1: position;
                    adapter.selectedIndex = selectedIndex;
                    adapter.notifyDataSetChanged();
                    if (listener != null)
                        listener.onIndexSelected(selectedIndex);
                    dialog.dismiss();
                } else {

                    if (selectedOptions == null)
                        selectedOptions = new ArrayList<>();

                    // Membership is decided by Option equality, so a second tap on the same option
                    // removes it.
                    if (selectedOptions.contains(options.get(position)))
                        selectedOptions.remove(options.get(position));
                    else
                        selectedOptions.add(options.get(position));

                    adapter.setSelectedOptions(selectedOptions);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        titleText.setText(title);
        // Single mode closes on tap, so the confirm button is only needed in multi mode.
        confirmButton.setVisibility(multiSelect? View.VISIBLE: View.GONE);

        // A new adapter is built on each show and kept in the field, so the item listener updates
        // the one that is attached now.
        OptionLabelAdapter adapter = new OptionLabelAdapter(context);
        adapter.multiSelect = multiSelect;
        adapter.setOptions(options);
        adapter.selectedIndex = selectedIndex;
        adapter.setSelectedOptions(selectedOptions);
        this.adapter = adapter;
        labelLayout.setAdapter(adapter);

        dialog.show();
    }

    public interface OptionSelectListener {
        void onIndexSelected(int index);
        void onOptionsSelected(List<FlowCustomClass.Option> selectedOptions);
    }
}
