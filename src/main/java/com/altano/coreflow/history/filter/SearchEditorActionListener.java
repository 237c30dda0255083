/*
 * Runs the owner's keyword filter when the keyboard's search action fires. It stores the text in
 * the owner's keyword and passes it to FilterMoreFragment.filterOptions.
 */
package com.altano.coreflow.history.filter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final FilterMoreFragment owner;

    public SearchEditorActionListener(FilterMoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.keyword = v.getText().toString();
            FilterMoreFragment.filterOptions(owner, owner.keyword);
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
