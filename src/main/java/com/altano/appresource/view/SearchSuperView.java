/*
 * A search input with clear, spinner and cancel controls that reports when search opens or closes.
 * Focus on the input reports onChange(true), and the cancel button hides the spinner, drops focus
 * and reports onChange(false). The text watcher shows the clear button only while there is text,
 * and clearing the text hides it again. The spinner is driven entirely by callers through
 * showSearching and hideSearching.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altano.appresource.R;

/**
 * The search bar of the search screens: an input with a clear button, a spinner shown while a
 * search runs, and a cancel button that closes the search (onChange(false)).
 */
public class SearchSuperView extends LinearLayout implements View.OnClickListener {

    public interface OnStatusChangeListener {
        void onChange(boolean open);
    }

    /**
     * Public so callers can read or change the query directly; text set this way still updates the
     * clear button through the watcher.
     */
    public EditText editText;
    public TextView cancel;
    private final View clearView;
    private final ProgressBar searchingView;
    private OnStatusChangeListener onStatusChangeListener;

    public SearchSuperView(Context context) {
        this(context, null);
    }

    public SearchSuperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.qy_resource_search_super_view, this, true);
        editText = findViewById(R.id.search_super_edit);
        cancel = findViewById(R.id.search_super_cancel);
        clearView = findViewById(R.id.search_super_clear);
        searchingView = findViewById(R.id.search_super_searching);
        cancel.setOnClickListener(this);
        clearView.setOnClickListener(this);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Fires on every focus gain, so the open callback can arrive more than once.
            if (hasFocus && onStatusChangeListener != null) {
                onStatusChangeListener.onChange(true);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button.
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.onStatusChangeListener = listener;
    }

    public void showSearching() {
        searchingView.setVisibility(View.VISIBLE);
    }

    public void hideSearching() {
        searchingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == clearView) {
            // Setting empty text triggers the watcher, which hides the clear button.
            editText.setText("");
        } else if (v == cancel) {
            // Cancel does not clear the query; the text remains after closing.
            hideSearching();
            editText.clearFocus();
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onChange(false);
            }
        }
    }
}
