/*
 * Builds a vertical stack of horizontal rows of clickable word views. addTextItem builds the rows,
 * clicks toggle selection, and selectAll and reset change it in bulk. Every change calls
 * notifyChange, which rebuilds the selected text from the items list and passes it to the
 * listener.
 */
package com.galveza.qy_qrcode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recognised text as tappable word items, one row per recognised line; tapped items are
 * selected and the selected words, in order, are reported to the change listener.
 */
public class BigBangLayout extends LinearLayout {
    /**
     * Holds all word views in the order added, across rows; this order sets the order of
     * getSelectedText.
     */
    private final List<TextView> items = new ArrayList<>();
    private LinearLayout currentRow;
    private OnChangeListener onChangeListener;

    public BigBangLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** Adds one word; a line start opens a new row. */
    public void addTextItem(String text, boolean lineStart) {
        // The first word opens a row even when it isn't marked as a line start.
        if (lineStart || currentRow == null) {
            currentRow = new LinearLayout(getContext());
            currentRow.setOrientation(HORIZONTAL);
            addView(currentRow);
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        // Padding is in raw pixels, not dp.
        item.setPadding(8, 4, 8, 4);
        item.setOnClickListener(this::onItemClick);
        items.add(item);
        currentRow.addView(item);
    }

    private void onItemClick(View view) {
        view.setSelected(!view.isSelected());
        // The background follows the selected state, so a second tap clears both.
        view.setBackgroundColor(view.isSelected() ? 0xFFBBFAF8 : 0);
        notifyChange();
    }

    public void reset() {
        items.clear();
        currentRow = null;
        removeAllViews();
        // Tells the listener about the now empty selection with an empty string.
        notifyChange();
    }

    public boolean isAllSelect() {
        // An empty layout is never all selected.
        if (items.isEmpty()) {
            return false;
        }
        for (TextView item : items) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void selectAll(boolean select) {
        for (TextView item : items) {
            item.setSelected(select);
            item.setBackgroundColor(select ? 0xFFBBFAF8 : 0);
        }
        notifyChange();
    }

    public String getSelectedText() {
        StringBuilder builder = new StringBuilder();
        for (TextView item : items) {
            if (item.isSelected()) {
                // Joins words without separators: with ab, cd and ef and the first and last
                // selected, the result is abef.
                builder.append(item.getText());
            }
        }
        return builder.toString();
    }

    private void notifyChange() {
        if (onChangeListener != null) {
            onChangeListener.onChange(getSelectedText());
        }
    }

    public interface OnChangeListener {
        void onChange(String text);
    }
}
