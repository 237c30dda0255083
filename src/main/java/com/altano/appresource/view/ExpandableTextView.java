/*
 * Shows text with a toggle that switches between a 6-line limit and no limit. setText hands the
 * text to the inner AYTextView and defers updateToggle until after layout, when the line count is
 * known. Tapping the toggle flips the collapsed state through setCollapsed and then reports the
 * new expanded state to the listener.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.R;

/**
 * A post's text: collapsed to a few lines with a "全文" toggle when it is longer, "收起" when open.
 */
public class ExpandableTextView extends LinearLayout {

    /**
     * Line limit while collapsed; more lines than this is what makes the toggle appear.
     */
    private static final int COLLAPSED_LINES = 6;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private final AYTextView textView;
    private final TextView toggleView;
    /**
     * True means the 6-line limit is in effect; each tap flips it.
     */
    private boolean collapsed = true;
    private OnExpandStateChangeListener onExpandStateChangeListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qy_resource_expandable_text, this, true);
        textView = findViewById(R.id.expandable_text);
        toggleView = findViewById(R.id.expand_collapse);
        toggleView.setOnClickListener(v -> {
            // After this flip, !collapsed is the new expanded state, which is what the listener
            // receives.
            setCollapsed(!collapsed);
            if (onExpandStateChangeListener != null) {
                onExpandStateChangeListener.onExpandStateChanged(textView, !collapsed);
            }
        });
    }

    public TextView getTextContentView() {
        return textView;
    }

    public void setText(String text) {
        textView.setMessageText(text);
        // Posted because the line count is 0 until the text view has been laid out.
        post(this::updateToggle);
    }

    public void setOnAyTextViewInterface(AYTextView.AYTextViewInterface avi) {
        textView.setAvi(avi);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.onExpandStateChangeListener = listener;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        // Integer.MAX_VALUE lifts the line limit completely when expanded.
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? R.string.qy_resource_expand_full : R.string.qy_resource_collapse);
        updateToggle();
    }

    private void updateToggle() {
        // Example: 8 lines shows the toggle and 6 hides it. Before layout the count is 0, so the
        // toggle stays hidden.
        boolean longText = textView.getLineCount() > COLLAPSED_LINES;
        toggleView.setVisibility(longText ? View.VISIBLE : View.GONE);
    }
}
