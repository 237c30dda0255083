/*
 * Gives the search page's views as final fields so callers need no lookups. The fields are set
 * either directly through the constructor or by bind, which finds each view by id in an inflated
 * page and throws when one is absent instead of returning a binding with a null field.
 */
package com.galveza.component.globalsearch.databinding;

import android.view.View;

import com.galveza.component.globalsearch.R;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.SearchSuperView;
import com.galveza.fontlib.IconTextView;

import me.kaede.tagview.TagView;

public final class SearchPageBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout historyFrame;
    @NonNull
    public final RecyclerView suggestList;

    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final LinearLayout typeContainer;
    @NonNull
    public final TagView tagView;
    @NonNull public final SearchSuperView superView;
    @NonNull public final TextView title;
    @NonNull public final IconTextView backIcon;

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    public SearchPageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
                              @NonNull TextView title, @NonNull TagView tagView,
                              @NonNull IconTextView backIcon, @NonNull FrameLayout historyFrame,
                              @NonNull RecyclerView historyList, @NonNull RecyclerView suggestList,
                              @NonNull SearchSuperView superView, @NonNull LinearLayout typeContainer) {
        this.root = rootView;

        this.contentFrame = contentFrame;
        this.title = title;
        this.tagView = tagView;
        this.backIcon = backIcon;
        this.historyFrame = historyFrame;
        this.historyList = historyList;
        this.suggestList = suggestList;
        this.superView = superView;
        this.typeContainer = typeContainer;
    }


    /**
     * Looks the views up in the inflated search page; the first one missing is named in the exception.
     */
    @NonNull
    public static SearchPageBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so when a null result breaks out of this block it
        // still holds the id of the view that was missing. For example, a page without
        // global_search_tag_view leaves id at R.id.global_search_tag_view and skips every later
        // lookup.
        missingId: {
            id = R.id.fm_global_content;
            FrameLayout contentFrame = rootView.findViewById(id);
            if (contentFrame == null) break missingId;
            id = R.id.fragment_workbeanch_search_default_clearHistoryTv;
            TextView title = rootView.findViewById(id);
            if (title == null) break missingId;
            id = R.id.global_search_tag_view;
            TagView tagView = rootView.findViewById(id);
            if (tagView == null) break missingId;
            id = R.id.itv_voice;
            IconTextView backIcon = rootView.findViewById(id);
            if (backIcon == null) break missingId;
            id = R.id.global_search_history_list;
            RecyclerView historyList = rootView.findViewById(id);
            if (historyList == null) break missingId;
            id = R.id.global_search_suggest_list;
            RecyclerView suggestList = rootView.findViewById(id);
            if (suggestList == null) break missingId;
            id = R.id.global_search_super_view;
            SearchSuperView superView = rootView.findViewById(id);
            if (superView == null) break missingId;
            id = R.id.global_search_type_container;
            LinearLayout typeContainer = rootView.findViewById(id);
            if (typeContainer == null) break missingId;
            // rootView must be a FrameLayout, since it is cast here; any other view type throws
            // ClassCastException rather than the missing-view exception.
            return new SearchPageBinding((FrameLayout) rootView, contentFrame, title, tagView, backIcon,
                    (FrameLayout) rootView, historyList, suggestList, superView, typeContainer);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the exception
        // message ends with id/global_search_tag_view in the example above, not a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
