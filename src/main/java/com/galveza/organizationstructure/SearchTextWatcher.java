/*
 * Text watcher for the search screen's input that starts a new search on every edit that leaves
 * non-blank text, and empties the result list when the text becomes blank.
 */
package com.galveza.organizationstructure;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {
    private final OrgSearchActivity activity;

    public SearchTextWatcher(OrgSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is trimmed, so input of only spaces counts as empty and sends no request.
        String text = activity.searchView.editText.getText().toString().trim();
        if (text.length() > 0) {
            OrgSearchActivity.setKeywordEmpty(activity, false);
            // The trimmed keyword is stored before loading so the request uses the text just
            // typed.
            activity.keyword = text;
            activity.loadSearchResults(true);
        } else if (editable.toString().trim().length() == 0) {
            OrgSearchActivity.setKeywordEmpty(activity, true);
            activity.results.clear();
            // The list is told the request has finished so it redraws with the cleared results.
            activity.recyclerView.onFinishRequest(false, false);
        }
    }
}
