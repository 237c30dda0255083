/*
 * Shows a search overview whose list, each time it is rebuilt, starts with an all-participants
 * entry for entityId followed by sections of contacts, chat groups and role groups. filter posts
 * its work to a Handler, bumps searchGeneration and starts one searchByType request per enabled
 * type with a page size of 3, setting pendingCount to the number of requests. Each reply fills its
 * own per-type list, and the reply that brings pendingCount to zero merges those lists and passes
 * them to applySearchResults. applySearchResults rebuilds resultItems only while the query still
 * matches the search box, and replies tagged with an older generation are dropped.
 */
package com.galveza.organizationstructure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.entity.DiscussAtAllParticipantsItem;
import com.altano.appresource.entity.DiscussAtChatGroupItem;
import com.altano.appresource.entity.DiscussAtRoleGroupItem;
import com.altano.appresource.entity.DiscussAtUserItem;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrgStrings;
import com.galveza.organizationstructure.QuickSelectMember2Activity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.adapter.DiscussAtSearchAdapter;
import com.galveza.organizationstructure.models.search.DiscussAtMoreItem;
import com.galveza.organizationstructure.models.search.DiscussAtTitleItem;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论@，概览
 */

public class DiscussAtOverviewFragment extends OrganizationBaseFragment {

    public AYSwipeRecyclerView recyclerView;
    public SearchSuperView searchView;
    public DiscussAtSearchAdapter adapter;
    public BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    public DiscussAtSearchAdapter.SelectListener adapterListener;
    public List<BaseDiscusAtSearchItem> initialItems;

    /**
     * Id given to the all-participants item; with the no-argument constructor it stays null.
     */
    public String entityId;

    public boolean showUsers;
    public boolean showGroups;

    // number of type searches still waiting for a response
    public int pendingCount = 0;

    // incremented for every query, so replies from an older query can be told apart
    private int searchGeneration = 0;

    /**
     * List handed to the adapter; only addAllParticipantsItem and applySearchResults change it,
     * and after each rebuild its first two entries are the all-participants item and a plain base
     * item.
     */
    public final List<BaseDiscusAtSearchItem> resultItems = new ArrayList<>();
    /**
     * Per-type rows of the latest reply for that type: an optional title, the parsed rows and an
     * optional more row. Each list is cleared only when a successful reply of its own type
     * arrives.
     */
    public final List<BaseDiscusAtSearchItem> userItems = new ArrayList<>();
    public final List<BaseDiscusAtSearchItem> chatGroupItems = new ArrayList<>();
    public final List<BaseDiscusAtSearchItem> roleGroupItems = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Relies on onCreateView having set recyclerView and searchView. The all-participants
        // entry is put into resultItems before the adapter is built over that list.
        super.onActivityCreated(savedInstanceState);
        addAllParticipantsItem();

        adapter = new DiscussAtSearchAdapter(getActivity(), resultItems, initialItems);
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        recyclerView.setAdapter(adapter);
        recyclerView.setShowEmpty(true);
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setEmptyType(DrawableIds.emptySearch, AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.noSearchResult));
        recyclerView.addOnScrollListener(new KeyboardHideScrollListener(this));

        // Starts the adapter keyword from the current box text, the same text applySearchResults
        // later compares against.
        adapter.keyword = searchView.editText.getText().toString();
        adapter.listener = adapterListener;
        recyclerView.onFinishRequest(false, false);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragmentDiscussAtOverview);
        recyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.recyclerView);
        // With the no-argument constructor these fields are null, so they are taken from the host,
        // which is cast to QuickSelectMember2Activity and would throw ClassCastException under any
        // other host.
        if (searchView == null && getActivity() != null) {
            searchView = ((QuickSelectMember2Activity) getActivity()).searchView;
        }
        if (itemClickListener == null && getActivity() != null) {
            itemClickListener = ((QuickSelectMember2Activity) getActivity());
        }
    }

    @Override
    public void refresh() {
        // Redraws the current list without a new request, and does nothing until both onCreateView
        // and onActivityCreated have run.
        if (recyclerView != null && adapter != null) {
            recyclerView.onFinishRequest(false, false);
        }
    }

    /**
     * Leaves adapterListener, initialItems and entityId null and both show flags false, so filter
     * then searches contacts only.
     */
    public DiscussAtOverviewFragment(){

    }

    public DiscussAtOverviewFragment(SearchSuperView searchView, BaseRecyclerAdapter.OnItemClickListener listener, DiscussAtSearchAdapter.SelectListener adapterListener,List<BaseDiscusAtSearchItem> includeUsers, String entityId, boolean showUsers, boolean showGroups){
        this.searchView = searchView;
        this.itemClickListener = listener;
        this.adapterListener = adapterListener;
        this.initialItems = includeUsers;
        this.entityId = entityId;
        this.showUsers = showUsers;
        this.showGroups = showGroups;
    }

    @Override
    public void filter(final String keyword, final String text) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Bumped before the empty check as well, so clearing the box also turns every
                // reply still in flight stale.
                searchGeneration++;
                // Empty text skips the network and, if the box is empty too, leaves only the
                // all-participants pair.
                if (TextUtils.isEmpty(text)) {
                    applySearchResults(DiscussAtOverviewFragment.this, "", null);
                    return;
                }
                searchView.showSearching();

                // pendingCount must equal the number of searchByType calls made, because the merge
                // waits for it to reach zero. Both flags start contacts, chat groups and the
                // role-group call at the end (3); showUsers alone starts contacts and chat groups
                // (2); showGroups alone starts contacts and role groups (2); neither starts
                // contacts only (1).
                if(showUsers && showGroups){
                    pendingCount = 3;
                    searchByType(keyword, text, "联系人");
                    searchByType(keyword, text, "群组");
                }else if(showUsers){
                    pendingCount = 2;
                    searchByType(keyword, text, "联系人");
                    searchByType(keyword, text, "群组");
                    return;
                }else if(showGroups){
                    pendingCount = 2;
                    searchByType(keyword, text, "联系人");
                }else{
                    pendingCount = 1;
                    searchByType(keyword, text, "联系人");
                    return;
                }

                // Reached only from the first and third branches, since the other two return
                // before it.
                searchByType(keyword, text, "角色组");
            }
        });
    }

    /**
     * Appends the entry, then a plain base item, unless resultItems already contains an equal
     * item. It is called once at startup and after each clear in applySearchResults, so the pair
     * sits at the top of the list.
     */
    public final void addAllParticipantsItem(){
        DiscussAtAllParticipantsItem item = new DiscussAtAllParticipantsItem();
        item.setId(entityId);
        item.setName(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.allParticipants));
        item.setType("allAccess");
        if(resultItems.contains(item)){
            return;
        }
        resultItems.add(item);
        resultItems.add(new BaseDiscusAtSearchItem());
    }

    public final void searchByType(final String keyword, final String text, final String type){
        // Captures the generation current when the request is sent, so the callbacks can tell
        // whether filter has run again since.
        final int generation = searchGeneration;
        OrgStructureHelper.requestGroups(keyword, text, 1, 3, type, new AyResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject obj = (JSONObject) result;
                super.onSuccess(obj);
                // A stale reply leaves before touching pendingCount, because the newer query has
                // already reset the counter for its own requests.
                if (generation != searchGeneration) {
                    return;
                }
                pendingCount--;
                JSONArray dataArray = obj.getJSONArray("data");
                // count is the server's total of matches, which can exceed the at most three rows
                // in data; it decides whether a title and a more row are added.
                int count = obj.getIntValue("count");
                switch (type){
                    case "联系人":{

                        userItems.clear();
                        if (count > 0) {
                            userItems.add(new DiscussAtTitleItem(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.contactTitle)));
                        }
                        for (int i=0;i<dataArray.size();i++){
                            DiscussAtUserItem item = JSON.parseObject(dataArray.getString(i), DiscussAtUserItem.class);
                            userItems.add(item);
                        }
                        // Example: a count of 7 gives a more row labelled 7, and a count of 150
                        // gives 99+. A count of 3 or less adds none, as all matches fit in the
                        // page of 3.
                        if (count > 3) {
                            String showCount;
                            if (count <= 99) {
                                showCount = String.valueOf(count);
                            } else {
                                showCount = "99+";
                            }
                            // The first DiscussAtMoreItem argument is 1 for contacts, 2 for chat
                            // groups and 3 for role groups.
                            userItems.add(new DiscussAtMoreItem(1, String.format(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.moreContacts), showCount)));
                        }
                    }break;
                    case "群组":{
                        chatGroupItems.clear();
                        if (count > 0) {
                            chatGroupItems.add(new DiscussAtTitleItem(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.chatGroupTitle)));
                        }
                        for (int i=0;i<dataArray.size();i++){
                            DiscussAtChatGroupItem item = JSON.parseObject(dataArray.getString(i), DiscussAtChatGroupItem.class);
                            chatGroupItems.add(item);
                        }
                        if (count > 3) {
                            String showCount;
                            if (count <= 99) {
                                showCount = String.valueOf(count);
                            } else {
                                showCount = "99+";
                            }
                            chatGroupItems.add(new DiscussAtMoreItem(2, String.format(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.moreChatGroups), showCount)));
                        }
                    }break;
                    case "角色组":{
                        roleGroupItems.clear();
                        if (count > 0) {
                            roleGroupItems.add(new DiscussAtTitleItem(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.roleGroupTitle)));
                        }
                        for (int i=0;i<dataArray.size();i++){
                            DiscussAtRoleGroupItem item = JSON.parseObject(dataArray.getString(i), DiscussAtRoleGroupItem.class);
                            roleGroupItems.add(item);
                        }
                        if (count > 3) {
                            String showCount;
                            if (count <= 99) {
                                showCount = String.valueOf(count);
                            } else {
                                showCount = "99+";
                            }
                            roleGroupItems.add(new DiscussAtMoreItem(3, String.format(AppResourceUtils.getResourceString(getBaseActivity(), OrgStrings.moreRoleGroups), showCount)));
                        }
                    }
                }
                // Only the last outstanding reply builds the display list, in the order contacts,
                // chat groups, role groups, adding a plain base item after each section that is
                // not empty. With pendingCount at 3, the first two replies only fill their own
                // lists.
                if (pendingCount == 0) {
                    List<BaseDiscusAtSearchItem> displayList = new ArrayList<>();
                    displayList.addAll(userItems);
                    if (userItems.size() != 0) {
                        displayList.add(new BaseDiscusAtSearchItem());
                    }
                    displayList.addAll(chatGroupItems);
                    if (chatGroupItems.size() != 0) {
                        displayList.add(new BaseDiscusAtSearchItem());
                    }
                    displayList.addAll(roleGroupItems);
                    if (roleGroupItems.size() != 0) {
                        displayList.add(new BaseDiscusAtSearchItem());
                    }
                    applySearchResults(DiscussAtOverviewFragment.this, text, displayList);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                if (generation != searchGeneration) {
                    return;
                }
                if (--pendingCount == 0) {
                    List<BaseDiscusAtSearchItem> displayList = new ArrayList<>();
                    displayList.addAll(userItems);
                    if (userItems.size() != 0) {
                        displayList.add(new BaseDiscusAtSearchItem());
                    }
                    displayList.addAll(chatGroupItems);
                    if (chatGroupItems.size() != 0) {
                        displayList.add(new BaseDiscusAtSearchItem());
                    }
                    displayList.addAll(roleGroupItems);
                    if (roleGroupItems.size() != 0) {
                        displayList.add(new BaseDiscusAtSearchItem());
                    }
                    applySearchResults(DiscussAtOverviewFragment.this, text, displayList);
                }
            }
        });
    }

    /**
     * Called from the posted runnable and from both callbacks. The spinner is hidden and the
     * adapter keyword is set on every call, but the list is rebuilt only when keyword equals the
     * box text, so a reply for "ab" that arrives after the user has typed "abc" is not shown.
     * keyword must not be null, and a null results list leaves just the all-participants pair.
     */
    public static void applySearchResults(DiscussAtOverviewFragment f, String keyword, List<BaseDiscusAtSearchItem> results) {
        f.searchView.hideSearching();
        f.adapter.keyword = keyword;
        if (keyword.equals(f.searchView.editText.getText().toString())) {
            f.resultItems.clear();
            f.addAllParticipantsItem();
            if (results != null) {
                f.resultItems.addAll(results);
            }
            f.recyclerView.onFinishRequest(false, false);
        }
    }

}
