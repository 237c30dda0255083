package com.galveza.component.datepicker.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galveza.component.datepicker.pickerview.model.IPickerViewData;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Collections;
import java.util.List;

/**
 * A picker of up to three linked levels (e.g. province, city, district) in a bottom sheet: each
 * level lists the children of the row chosen in the level before it; the confirm button hands the
 * three row indexes to the listener.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Builder builder;
    private List<?> options1 = Collections.emptyList();
    private List<? extends List<?>> options2 = Collections.emptyList();
    private List<? extends List<? extends List<?>>> options3 = Collections.emptyList();
    private final NumberPicker[] wheels = new NumberPicker[3];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1 == null ? Collections.emptyList() : options1;
        this.options2 = options2 == null ? Collections.emptyList() : options2;
        this.options3 = options3 == null ? Collections.emptyList() : options3;
    }

    public void show() {
        Context context = builder.context;
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.title);
        head.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setPadding(30, 30, 30, 30);
        head.addView(confirm);
        root.addView(head);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setTextColor(builder.textColorCenter);
            wheels[i].setTextSize(builder.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        android.view.View divider = new android.view.View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fill(1));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(2));
        fill(0);
        confirm.setOnClickListener(v -> {
            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            dialog.dismiss();
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /** Fills the wheel of the given level and those below it from the rows chosen above. */
    private void fill(int level) {
        for (int i = level; i < wheels.length; i++) {
            List<?> items = itemsOf(i);
            String[] texts = new String[Math.max(items.size(), 1)];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) {
                Object item = items.get(j);
                texts[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            NumberPicker wheel = wheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(0);
        }
    }

    private List<?> itemsOf(int level) {
        int first = wheels[0].getValue();
        if (level == 0) {
            return options1;
        }
        if (level == 1) {
            return first < options2.size() ? options2.get(first) : Collections.emptyList();
        }
        if (first >= options3.size() || wheels[1].getValue() >= options3.get(first).size()) {
            return Collections.emptyList();
        }
        return options3.get(first).get(wheels[1].getValue());
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private int dividerColor = Color.LTGRAY;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
