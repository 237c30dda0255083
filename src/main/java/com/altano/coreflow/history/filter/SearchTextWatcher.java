/*
 * Bridges a search box to FilterMoreFragment: only afterTextChanged acts, storing the new text as
 * the owner's keyword and then calling filterOptions with it, so the keyword is always set before
 * filtering runs.
 */
package com.altano.coreflow.history.filter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the "more" options as the search text changes; clearing the box restores the full list.
 */
public class SearchTextWatcher implements TextWatcher {
    public final FilterMoreFragment owner;

    public SearchTextWatcher(FilterMoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.keyword = s.toString();
        FilterMoreFragment.filterOptions(owner, owner.keyword);
    }
}
