/*
 * Searches colleagues, and optionally groups, as the user types, and lets them pick results for a
 * chat selection. Each text change sends the current query to the org-structure service and shows
 * the results in the list. An empty result shows the list's empty view, and a failure shows the
 * background view instead. In withGroup mode one unpaged call fills `data`; otherwise requests are
 * paged by `start` and `page`, with pull-to-refresh and load-more. Taps become SocialObject values
 * handed to fragmentChangeListener. onCreateView must bind the views before onActivityCreated runs
 * init and then register, because both use those views.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.StatusBarParams;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.adapter.ChatObjectAdapter;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.view.SearchWithEntView;
import com.galveza.db.entity.AyGroup;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.organizationstructure.models.FunctionItem;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchFragment extends BaseAddressFragment implements BaseRecyclerAdapter.OnItemClickListener {
    private SearchWithEntView searchView;
    private AYSwipeRecyclerView listView;
    private ChatObjectAdapter adapter;
    /**
     * Result rows of mixed raw types, handled in onItemClick as ORGUser, AyGroup, FunctionItem or
     * OrganizationStructureEntity; it is handed to the adapter when the adapter is built.
     */
    private List data = new ArrayList();
    private View backgroundView;
    /**
     * Picks the grouped, unpaged search call and disables swiping; when false, the paged colleague
     * search and refresh/load-more are used.
     */
    private boolean withGroup = false;
    private boolean withStation = true;
    private boolean isShare = false;
    private boolean onlyNeedGroup = false;
    /**
     * One-based page index for the paged search. Each text change and loadFirst reset it to 1, and
     * loadNext increments it.
     */
    private int start = 1;
    /**
     * Page size per paged request: with start 3 the service is asked for the third block of 50.
     */
    private final int page = 50;
    private String entId;
    private long currentOrgId;


    /**
     * Keeps the field defaults: paged colleague search with stations, isShare false, entId null
     * and currentOrgId 0.
     */
    public AddressSearchFragment() {

    }

    /**
     * Share-style setup: forces the grouped search and turns stations off.
     */
    @SuppressLint("ValidFragment")
    public AddressSearchFragment(boolean isShare, String entId, long currentOrgId) {
        this.withGroup = true;
        this.withStation = false;
        this.isShare = isShare;
        this.entId = entId;
        this.currentOrgId = currentOrgId;
    }

    /**
     * Same as the share-style constructor, plus onlyNeedGroup, which is forwarded to the grouped
     * search call.
     */
    @SuppressLint("ValidFragment")
    public AddressSearchFragment(boolean isShare, String entId, boolean onlyNeedGroup, long currentOrgId) {
        this.withGroup = true;
        this.withStation = false;
        this.isShare = isShare;
        this.entId = entId;
        this.currentOrgId = currentOrgId;
        this.onlyNeedGroup = onlyNeedGroup;
    }

    /**
     * Lets the caller pick both search flags; isShare is fixed to false, so setEntViewStatus
     * receives false in init.
     */
    @SuppressLint("ValidFragment")
    public AddressSearchFragment(boolean withGroup, boolean withStation, String entId, long currentOrgId) {
        this.withGroup = withGroup;
        this.withStation = withStation;
        this.isShare = false;
        this.entId = entId;
        this.currentOrgId = currentOrgId;
    }

    /**
     * Tapping the backdrop closes this fragment, but only if a listener is attached.
     */
    private void onBackgroundClick(View v) {
        if (fragmentChangeListener != null) {
            fragmentChangeListener.closeFragment();
        }
    }

    /**
     * Only a false status acts. A visible empty view is switched to INVISIBLE when no results are
     * held, and then the fragment asks to be closed.
     */
    private void onSearchStatusChanged(boolean status) {
        if (!status) {
            if (listView.getEmptyView().getVisibility() != View.GONE && data.isEmpty()) {
                listView.getEmptyView().setVisibility(View.INVISIBLE);
            }
            if (fragmentChangeListener != null) {
                fragmentChangeListener.closeFragment();
            }
        }
    }

    /**
     * The query text is captured once here, so the request and the stale-result check in onSuccess
     * use the same string. The caller must set `start` before calling.
     */
    private void getColleagueSearchData() {
        String searchStr = searchView.searchEdit.getText().toString();
        OrgServiceUtil.getOrgStructureService()
                .getColleagueNewSearchData(entId,
                        searchStr,
                        currentOrgId,
                        withStation,
                        start,
                        page)
                .subscribe(new AyResponseCallback<List>() {
                    @Override
                    public void onSuccess(List response) {
                        // Ignore results for a query the user has already changed
                        if (!searchStr.equals(searchView.searchEdit.getText().toString())) {
                            return;
                        }
                        searchView.hideLoading();
                        // Page 1 means a new query or a refresh, so old rows are dropped; later
                        // pages append. For example, after the first 50 rows, loadNext sets start
                        // to 2 and the next 50 rows are added to them.
                        if (start == 1) {
                            data.clear();
                        }
                        data.addAll(response);
                        listView.setVisibility(View.VISIBLE);
                        backgroundView.setVisibility(View.GONE);
                        // Whether the empty view shows is judged on this response alone, not on
                        // the accumulated `data`.
                        if (response.isEmpty()) {
                            listView.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            listView.getEmptyView().setVisibility(View.INVISIBLE);
                        }
                        // Called on both the success and failure paths, so the list leaves its
                        // refresh or load state either way.
                        listView.onFinishRequest(false, false);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        searchView.hideLoading();
                        listView.setVisibility(View.GONE);
                        backgroundView.setVisibility(View.VISIBLE);
                        listView.onFinishRequest(false, false);
                    }
                });

    }

    /**
     * Unpaged search with the query passed in. Each fresh success replaces `data` as a whole, so
     * `start` plays no part here.
     */
    private void getColleagueSearchWithGroupData(String searchStr) {
        OrgServiceUtil.getOrgStructureService().getColleagueSearchDataWithGroup(
                entId,
                searchStr,
                withStation,
                onlyNeedGroup,
                false
        ).subscribe(new AyResponseCallback<List>() {
            @Override
            public void onSuccess(List response) {
                // A late reply for "ab" arriving after the text became "abc" or "" fails this
                // check and is dropped.
                if (!searchStr.equals(searchView.searchEdit.getText().toString()))
                    return;
                searchView.hideLoading();
                data.clear();
                data.addAll(response);
                listView.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.GONE);
                if (response.isEmpty()) {
                    listView.getEmptyView().setVisibility(View.VISIBLE);
                } else {
                    listView.getEmptyView().setVisibility(View.INVISIBLE);
                }
                listView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                searchView.hideLoading();
                listView.setVisibility(View.GONE);
                backgroundView.setVisibility(View.VISIBLE);
                listView.onFinishRequest(false, false);
            }
        });
    }

    /**
     * Stores the new enterprise id, then reruns the current text through the search call for this
     * mode. `start` is left as it was.
     */
    private void onEntChanged(String entId, String entName) {
        this.entId = entId;
        searchView.showLoading();
        if (withGroup) {
            getColleagueSearchWithGroupData(searchView.searchEdit.getText().toString());
        } else {
            getColleagueSearchData();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void init() {
        // Swiping is disabled in group mode because the grouped call has no pages. Otherwise both
        // directions are enabled and wired to the paged search below.
        adapter = new ChatObjectAdapter(this, data);
        if (withGroup) {
            listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        } else {
            listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);

            listView.setOnRefreshLoadLister(new AYSwipeRecyclerView.OnRefreshLoadListener() {
                @Override
                public void loadFirst() {
                    // Resetting to 1 makes onSuccess clear the old rows before it adds the
                    // refreshed first page.
                    start = 1;
                    getColleagueSearchData();
                }

                @Override
                public void loadNext() {
                    // The page number is advanced before the request, because
                    // getColleagueSearchData reads `start` when it builds the call.
                    start++;
                    getColleagueSearchData();
                }
            });
        }


        listView.setAdapter(adapter);
        listView.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_no_search_data));
        searchView.setEntViewStatus(isShare);
        searchView.searchLayout.setBackground(getResources().getDrawable(R.drawable.new_search_bg));
        // Starting state: the backdrop is shown and the list stays hidden until a search succeeds.
        listView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);


    }

    private void register() {
        backgroundView.setOnClickListener(v -> onBackgroundClick(v));
        listView.setOnItemClickListener(this);
        searchView.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts paging, so a new query always replaces the rows instead of
                // appending to them.
                start = 1;
                // Cleared text sends no request: the rows are emptied, loading stops and the
                // backdrop returns. Any reply still in flight is dropped by the stale-text check.
                if (s.toString().isEmpty()) {
                    data.clear();
                    searchView.hideLoading();
                    listView.onFinishRequest(false, false);
                    backgroundView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    searchView.showLoading();
                    if (withGroup) {
                        getColleagueSearchWithGroupData(s.toString());
                    } else {
                        getColleagueSearchData();
                    }
                }
            }
        });

        // Status and enterprise changes go to the private handlers above; the enterprise
        // listener's entName is not used.
        searchView.setOnStatusChangeListener(status -> onSearchStatusChanged(status));
        searchView.setOnEntChangeListener((entId, entName) -> onEntChanged(entId, entName));
    }


    /**
     * init runs before register, so the adapter and swipe mode are in place before listeners are
     * attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        register();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_ayprivate_search);
        findViewById(R.id.top).setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
        searchView = (SearchWithEntView) findViewById(R.id.search);
        listView = (AYSwipeRecyclerView) findViewById(R.id.activity_ayprivate_search_listview);
        backgroundView = findViewById(R.id.activity_ayprivate_search_bg);
    }

    @Override
    public void onDestroyView() {
        // Resets the immersion bar flags to false before the view is torn down.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Hides the soft keyboard as the fragment leaves its activity.
        getBaseActivity().closeSoftKeyboard();
        super.onDetach();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // The position indexes `data` directly, and nothing happens without a listener.
        if (fragmentChangeListener != null) {
            Object obj = data.get(position);
            SocialObject object = null;
            if (obj instanceof ORGUser) {
                object = SocialObject.turnObject((ORGUser) obj);
            } else if (obj instanceof AyGroup) {
                object = SocialObject.turnObject((AyGroup) obj);
            } else if (obj instanceof FunctionItem) {
                object = SocialObject.turnObject((FunctionItem) obj);
            } else if (obj instanceof OrganizationStructureEntity) {
                object = SocialObject.turnObject((OrganizationStructureEntity) obj);
                fragmentChangeListener.checkItem(object);
                return;
            }
            // In multi mode a tap toggles the item: a selected item is removed and an unselected
            // one is added. In single mode the item is checked at once.
            if (isMultiMode()) {
                if (isItemSelect(object)) {
                    fragmentChangeListener.removeParmsToSelectList(object);
                } else {
                    fragmentChangeListener.addParmsToSelectList(object);
                }
            } else {
                fragmentChangeListener.checkItem(object);
            }
            // Redraws every row so the selection marks match the new state.
            adapter.notifyDataSetChanged();
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateObjectEvent() {
        adapter.notifyDataSetChanged();
    }
}
