/*
 * Builds a dialog in code with a title bar, a confirm button and three NumberPickers whose values
 * are row indexes into the option lists. setPicker stores the three nested lists, fills the first
 * wheel and refreshes the others. Moving wheel one refills wheels two and three; moving wheel two
 * refills wheel three. Confirm dismisses the dialog and hands the three indexes to the builder's
 * listener. The lists default to empty, so a refresh before setPicker shows blank wheels.
 */
package com.galveza.component.datepicker.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galveza.component.datepicker.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Linked three-level option picker (e.g. province / city / district): the second wheel shows the
 * children of the first wheel's row, the third those of the second's; confirm reports the three
 * row indexes to the listener.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    public final Builder builder;
    /**
     * Wheel i holds the row index chosen at level i+1.
     */
    public final NumberPicker[] wheels = new NumberPicker[3];
    public Dialog dialog;
    public List<? extends IPickerViewData> options1Items = Collections.emptyList();
    public List<? extends List<? extends IPickerViewData>> options2Items = Collections.emptyList();
    public List<? extends List<? extends List<? extends IPickerViewData>>> options3Items = Collections.emptyList();

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(builder.titleText);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // The indexes are reported as they stand, so a level with no items reports 0 for its
            // blank row.
            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
        });
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // the soft keyboard does not open and values cannot be typed.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker has setTextColor and setTextSize only from Android 10 (API 29); older
            // devices keep the default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(builder.textColorCenter);
                // The size is given in sp, but setTextSize takes pixels, so it is scaled: 18 at
                // scaledDensity 2.0 gives 36 px.
                wheel.setTextSize(builder.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Only the first two wheels need listeners; the third has no level below it.
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> refresh(1));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> refresh(2));
        root.addView(wheelRow);
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    public void setPicker(List<? extends IPickerViewData> options1Items,
                          List<? extends List<? extends IPickerViewData>> options2Items,
                          List<? extends List<? extends List<? extends IPickerViewData>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheels[0], options1Items);
        // The lists are kept by reference, not copied, so later changes to them show on the next
        // refresh.
        refresh(1);
    }

    /** Refills the wheels from level (1 or 2) on, after the wheel above it moved. */
    public final void refresh(int level) {
        int option1 = wheels[0].getValue();
        // Level 2 skips this step, so wheel two keeps its row and only wheel three is refilled.
        if (level <= 1) {
            // An index past the second-level list gives an empty list and so a single blank row.
            // For example, index 2 when the list has 2 entries.
            fill(wheels[1], option1 < options2Items.size() ? options2Items.get(option1) : Collections.emptyList());
        }
        int option2 = wheels[1].getValue();
        // Third-level items are picked by both indexes, as options3Items[option1][option2].
        List<? extends List<? extends IPickerViewData>> cities = option1 < options3Items.size() ? options3Items.get(option1) : Collections.emptyList();
        fill(wheels[2], option2 < cities.size() ? cities.get(option2) : Collections.emptyList());
    }

    private static void fill(NumberPicker wheel, List<? extends IPickerViewData> items) {
        // There is always at least one row, so an empty list gives one blank entry and a max value
        // of 0.
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.get(i).getPickerViewText();
        }
        // Clearing the labels before changing the range keeps the old label array from being
        // checked against the new bounds. The new labels are set last, matching max value
        // texts.length - 1.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // Every refill jumps back to the first row, so the wheels below always restart at index 0.
        wheel.setValue(0);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        public final Context context;
        public final OnOptionsSelectListener listener;
        public String titleText;
        public int textColorCenter = 0xFF2A2A2A;
        public int contentTextSize = 18;
        public int dividerColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
