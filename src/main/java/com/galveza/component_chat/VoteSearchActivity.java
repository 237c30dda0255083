/*
 * Searches a target's votes as the user types and shows results with the same adapter as the vote
 * list. Each text change either clears the results when the box is empty or starts a page-1 search
 * through getVoteSearchList. Swipe refresh and load-more reread the box and call getVoteSearchList
 * or getVoteMoreSearchList. Both request SurveyApi.searchSurveys, share mList and the page
 * counter, and drop any success whose keyword no longer matches the box, so an earlier reply
 * arriving late cannot overwrite newer results. Closing the search view finishes the activity with
 * the search_out exit animation.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.adapter.VoteListAdapter;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.ResultObjectReader;
import com.galveza.component_chat.models.VoteListBean;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoteSearchActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    private SearchSuperView searchView;
    private String targetId;
    private AYSwipeRecyclerView recycler;
    /**
     * Handed to the adapter in onCreate; the search methods and the empty-text branch change it in
     * place.
     */
    private List<VoteListBean> mList = new ArrayList<>();
    private VoteListAdapter adapter;
    private String entId;
    /**
     * Page last requested for the current keyword; getVoteSearchList resets it to 1 and
     * getVoteMoreSearchList moves it forward.
     */
    private int page = 1;
    private int limit = 20;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.bg_main).statusBarDarkFont(!ThemeUtil.isAppNightMode(this)).navigationBarColor(R.color.bg_main).init();
    }

    /**
     * Replaces the normal finish so every exit path, including the status-change listener below,
     * leaves with no default animation and then the search_out exit animation.
     */
    @Override
    public void finish() {
        finishWithNoAnim();
        overridePendingTransition(0, R.anim.search_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_vote_search);
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        // An empty or missing entId extra falls back to the cached user enterprise id.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        searchView = findViewById(R.id.search);
        recycler = findViewById(R.id.recycler);
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box empties results, hides the empty-state view and the searching
                // indicator, and passes false to the recycler for whether more can load, so an
                // empty keyword never hits the server.
                if (s.toString().isEmpty()) {
                    recycler.setShowEmpty(false);
                    mList.clear();
                    searchView.hideSearching();
                    recycler.setBackgroundColor(getResources().getColor(R.color.bg_second));
                    recycler.onFinishRequest(false, false);
                } else {
                    // Each non-empty edit starts a new page-1 search, so typing fast sends one
                    // request per change and relies on the keyword check in the callbacks.
                    recycler.setShowEmpty(true);
                    searchView.showSearching();
                    getVoteSearchList(s.toString());
                }
            }
        });

        // Closing the search view ends the activity instead of leaving an idle search screen.
        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean showSearch) {
                if (!showSearch) {
                    finish();
                }
            }
        });
        recycler.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(this, R.string.qy_resource_no_search_data));
        recycler.setMode((AYSwipeRecyclerView.SwipeType.BOTH));
        adapter = new VoteListAdapter(this, mList);
        recycler.setAdapter(this.adapter);
        // The empty-state view stays hidden until text is typed, so the screen does not show "no
        // data" before any search has run.
        recycler.setShowEmpty(false);
        recycler.setOnRefreshLoadLister(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        Intent i = new Intent(this, VoteDetailActivity.class);
        i.putExtra("targetId", targetId);
        i.putExtra("surveyId", mList.get(position).getSurveyId());
        i.putExtra("entId", entId);
        startActivity(i);
    }

    @Override
    public void loadFirst() {
        // Refresh rereads the box, so it always searches for the current text and does nothing
        // while the box is empty.
        final String keyword = searchView.editText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            getVoteSearchList(keyword);
        }
    }

    @Override
    public void loadNext() {
        final String keyword = searchView.editText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            getVoteMoreSearchList(keyword);
        }
    }

    /**
     * Starts a search from page 1 and replaces mList with the first page of matches.
     */
    private void getVoteSearchList(String keyword) {
        page = 1;

        AyResponseCallback<JSONObject> callback = new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                // The searching indicator is hidden before the keyword check, so it stops even
                // when a stale reply is then ignored.
                searchView.hideSearching();
                // Drops replies for an outdated keyword; for example, a reply for "ab" arriving
                // after the box reads "abc" is ignored and mList is left as it is.
                if (!keyword.equals(searchView.editText.getText().toString())) {
                    return;
                }
                List<VoteListBean> list = JSON.parseArray(json.getString("list"), VoteListBean.class);
                if (mList != null && !mList.isEmpty()) {
                    mList.clear();
                }
                // The background uses bg_main when rows are shown and bg_second when the result is
                // empty, the same color the cleared-box branch uses.
                if (list != null && !list.isEmpty()) {
                    recycler.setBackgroundColor(getResources().getColor(R.color.bg_main));
                    mList.addAll(list);
                    recycler.onFinishRequest(false, json.getIntValue("count") > mList.size());
                } else {
                    recycler.setBackgroundColor(getResources().getColor(R.color.bg_second));
                    recycler.onFinishRequest(false, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                searchView.hideSearching();
                // After a failure the background follows whatever rows remain, since mList is not
                // cleared on failure.
                if (mList != null && !mList.isEmpty()) {
                    recycler.setBackgroundColor(getResources().getColor(R.color.bg_main));
                } else {
                    recycler.setBackgroundColor(getResources().getColor(R.color.bg_second));
                }
                recycler.onFinishRequest(true, false);
            }
        };

        // Requests page 1 with limit rows, which makes the page size the same as in
        // getVoteMoreSearchList.
        Rx.req(RetrofitManager.create(SurveyApi.class).searchSurveys(entId, targetId, keyword, 1, limit), new ResultObjectReader())
                .subscribe(callback);
    }

    private void getVoteMoreSearchList(String keyword) {
        // Pre-increment so the request names the page being fetched; onFail steps it back.
        int nextPage = ++page;
        AyResponseCallback<JSONObject> callback = new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                // Here the keyword check comes before hideSearching, so a stale load-more reply
                // leaves the indicator in whatever state the newer search set.
                if (!keyword.equals(searchView.editText.getText().toString())) {
                    return;
                }
                searchView.hideSearching();
                List<VoteListBean> list = JSON.parseArray(json.getString("list"), VoteListBean.class);

                if (list != null && !list.isEmpty()) {
                    // Appends to the rows already shown; the count comparison then tells the
                    // recycler whether further pages remain.
                    mList.addAll(list);
                    recycler.onFinishRequest(false, json.getIntValue("count") > mList.size());
                } else {
                    recycler.onFinishRequest(false, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Undoes the increment so a retry asks for the same page; for example, a failed
                // page 3 puts page back to 2.
                page--;
                searchView.hideSearching();
                recycler.onFinishRequest(true, true);
            }
        };


        Rx.req(RetrofitManager.create(SurveyApi.class).searchSurveys(entId, targetId, keyword, nextPage, limit), new ResultObjectReader())
                .subscribe(callback);
    }

}
