/*
 * Handles a tap on a search-type row by moving the type adapter's highlight to that row and
 * setting the search box hint and the fragment's searchType key to match the tapped type. It
 * reaches the fragment through the adapter's host field, so a tap does nothing until that host is
 * set.
 */
package com.galveza.component.globalsearch.adapter;

import android.view.View;

import com.galveza.component.globalsearch.R;
import com.galveza.component.globalsearch.ui.GlobalSearchFragment;

public class SearchTypeClickListener implements View.OnClickListener {
    public final SearchTypeAdapter adapter;
    public final int position;

    public SearchTypeClickListener(SearchTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SearchTypeAdapter.SearchTypeHost host = adapter.host;
        if (host != null) {
            // The host must be a GlobalSearchFragment; any other implementation makes this cast
            // throw ClassCastException.
            GlobalSearchFragment fragment = (GlobalSearchFragment) host;
            SearchTypeAdapter typeAdapter = fragment.typeAdapter;
            if (typeAdapter != null) {
                // Highlight the chosen type and switch the search hint and type key to it
                typeAdapter.selectedPosition = position;
                typeAdapter.notifyDataSetChanged();
                // The adapter position indexes the fragment's searchTypes list, so that list must
                // hold the types in the same order as the adapter's rows. For example, tapping row
                // 2 whose type is "colleagueSearch" sets the colleagues hint and searchType
                // "colleagueSearch".
                switch (fragment.searchTypes.get(position).type) {
                    case "appSearch":
                        fragment.searchView.editText.setHint(R.string.qy_global_search_search_hint_app);
                        fragment.searchType = "appSearch";
                        break;
                    case "flowSearch":
                        fragment.searchView.editText.setHint(R.string.qy_global_search_search_hint_business_data);
                        fragment.searchType = "flowSearch";
                        break;
                    case "colleagueSearch":
                        fragment.searchView.editText.setHint(R.string.qy_global_search_search_hint_colleagues);
                        fragment.searchType = "colleagueSearch";
                        break;
                    case "tableSearch":
                        fragment.searchView.editText.setHint(R.string.qy_global_search_search_hint_chart);
                        fragment.searchType = "tableSearch";
                        break;
                    // Any other type falls back to the generic search hint and the key "all".
                    default:
                        fragment.searchView.editText.setHint(R.string.qy_resource_search);
                        fragment.searchType = "all";
                        break;
                }
            }
        }
    }
}
