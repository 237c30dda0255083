/*
 * Applies autocomplete responses to GlobalSearchFragment's searchItems and refreshes its adapter.
 */
package com.galveza.component.globalsearch.ui;

import android.text.TextUtils;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component.globalsearch.model.SearchItem;

import java.util.List;

public class SearchResultCallback extends AyResponseCallback<List<SearchItem>> {
    public final GlobalSearchFragment fragment;

    public SearchResultCallback(GlobalSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<SearchItem> data) {
        super.onSuccess(data);

        String text = fragment.searchView.editText.getText().toString();
        // The list is replaced only when the data is non-empty and the box still has text. For
        // example, a reply that arrives after the user cleared the box, or an empty reply, just
        // empties the list.
        if (null != data && !TextUtils.isEmpty(text) && data.size() > 0) {
            fragment.searchItems.clear();
            fragment.searchItems.addAll(data);
            if (null != fragment.autoTextAdapter) {
                fragment.autoTextAdapter.notifyDataSetChanged();
            }
        } else {
            if (null != fragment.autoTextAdapter) {
                fragment.searchItems.clear();
                fragment.autoTextAdapter.notifyDataSetChanged();
            }
        }
    }
}
