/*
 * Lists the search matches for one category twenty at a time. filter resets pageIndex to 1, stores
 * keyword and text, and requests the first page. loadNext, the load-more hook this fragment
 * registers with the recycler view, requests pageIndex again with the stored values. Each reply
 * goes through DiscussAtPageCallback, which advances pageIndex and calls applyResults to update
 * items and the load state.
 */
package com.galveza.organizationstructure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchSuperView;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrgStrings;
import com.galveza.organizationstructure.QuickSelectMember2Activity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.adapter.DiscussAtSearchAdapter;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论@，分页的
 */

public class DiscussAtPagedFragment extends OrganizationBaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    public AYSwipeRecyclerView recyclerView;
    public SearchSuperView searchView;
    public BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    public DiscussAtSearchAdapter.SelectListener adapterListener;
    public DiscussAtSearchAdapter adapter;
    public List<BaseDiscusAtSearchItem> initialItems;
    /**
     * Handed to the adapter; it is only cleared or appended to, never replaced.
     */
    public List<BaseDiscusAtSearchItem> items = new ArrayList<>();
    /**
     * Keyword and text of the last non-empty filter call, which loadNext reuses.
     */
    public String keyword = "";
    public String text = "";
    /**
     * Next page to request, starting at 1. filter resets it and only a successful reply increments
     * it, so a failed load-more asks for the same page again.
     */
    public int pageIndex = 1;
    /**
     * Server total from the latest successful reply, compared with items.size() to decide if more
     * pages remain.
     */
    public int totalCount = 0;

    public String category;

    public static void applyResults(DiscussAtPagedFragment fragment, String keyword, List<BaseDiscusAtSearchItem> results, boolean isEnd) {
        fragment.searchView.hideSearching();
        fragment.adapter.keyword = keyword;
        // An empty keyword shows the search prompt without an image; otherwise the no-result image
        // and text are shown.
        fragment.recyclerView.setEmptyType(keyword.equals("") ? 0 : DrawableIds.emptySearch, AppResourceUtils.getResourceString(fragment.getBaseActivity(), keyword.equals("") ? OrgStrings.searchPrompt : OrgStrings.noSearchResult));
        // Replies for text that no longer matches the search box are ignored after the spinner is
        // hidden.
        if (keyword.equals(fragment.searchView.editText.getText().toString())) {
            if (isEnd) {
                fragment.items.clear();
                fragment.recyclerView.onFinishRequest(false, false);
            } else if (results != null) {
                fragment.items.addAll(results);
                // The second flag is true only while fewer rows are held than totalCount: for
                // example 20 of 45 gives true and 45 of 45 gives false.
                fragment.recyclerView.onFinishRequest(false, fragment.items.size() < fragment.totalCount);
            } else {
                fragment.items.clear();
                fragment.recyclerView.onFinishRequest(false, false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new DiscussAtSearchAdapter(getActivity(), items, initialItems);
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        recyclerView.setAdapter(adapter);
        recyclerView.setShowEmpty(true);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setEmptyType(DrawableIds.emptySearch, AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.noSearchResult));
        recyclerView.addOnScrollListener(new HideKeyboardOnScrollListener(this));

        adapter.keyword = searchView.editText.getText().toString();
        adapter.listener = adapterListener;
        // Replaces the empty view set above, so before any search the list shows the prompt
        // without an image.
        recyclerView.setEmptyType(0, AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.searchPrompt));
        recyclerView.onFinishRequest(false, false);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragmentDiscussAtPaged);
        recyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.recyclerView);
        // With the no-argument constructor these fields are null and are taken from the host,
        // which must be a QuickSelectMember2Activity.
        if (searchView == null && getActivity() != null) {
            searchView = ((QuickSelectMember2Activity) getActivity()).searchView;
        }
        if (itemClickListener == null && getActivity() != null) {
            itemClickListener = ((QuickSelectMember2Activity) getActivity());
        }
    }

    @Override
    public void refresh() {
        if (recyclerView != null && adapter != null) {
            recyclerView.onFinishRequest(false, false);
        }
    }

    public DiscussAtPagedFragment(){

    }

    /**
     * type becomes category, which must be one of the three strings DiscussAtPageCallback parses.
     */
    public DiscussAtPagedFragment(String type, SearchSuperView searchView, BaseRecyclerAdapter.OnItemClickListener listener, DiscussAtSearchAdapter.SelectListener adapterListener,List<BaseDiscusAtSearchItem> includeUsers){
        this.category = type;
        this.searchView = searchView;
        this.itemClickListener = listener;
        this.adapterListener = adapterListener;
        this.initialItems = includeUsers;
    }

    @Override
    public void filter(final String keyword, final String text) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Empty text makes no request, and if the box is empty too the list is cleared and
                // the prompt shown.
                if (TextUtils.isEmpty(text)) {
                    applyResults(DiscussAtPagedFragment.this, "", null, false);
                    return;
                }
                // Blanks the empty view while the request runs, so neither the prompt nor the
                // no-result message shows during loading.
                recyclerView.setEmptyType(0, "");
                searchView.showSearching();
                pageIndex = 1;
                DiscussAtPagedFragment.this.keyword = keyword;
                DiscussAtPagedFragment.this.text = text;
                // Asks for page 1 with 20 rows, tagging the reply with text so applyResults can
                // check it against the box.
                OrgStructureHelper.requestGroups(keyword, text, 1, 20, category, new DiscussAtPageCallback(DiscussAtPagedFragment.this, text));
            }
        });
    }

    /**
     * Left empty, since the first page is requested by filter.
     */
    @Override
    public void loadFirst() {
    }

    @Override
    public void loadNext() {
        String k = keyword;
        String t = text;
        keyword = k;
        text = t;
        // queryText is the stored text, so a page reply is still dropped if the box has changed
        // since the search began.
        OrgStructureHelper.requestGroups(keyword, text, pageIndex, 20, category, new DiscussAtPageCallback(this, t));
    }
}
