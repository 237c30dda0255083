/*
 * Screen that searches one chat group's members as the user types and hands the picked member or
 * members back to the caller. Each text change bumps mSearchGen, resets mPage to 0 and calls
 * loadData, which reads the group's entity id from the local database and requests one page from
 * the server. Scrolling to the end requests the next page, which is appended to mMemberBeenList.
 * Replies carrying an outdated generation are dropped. In single-select mode a tap returns one
 * member at once; in multi-select mode taps toggle entries in selectUserIds and selectUsers, which
 * are returned on back press.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.adapter.SearchAtMemberAdapter;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.MemberListParser;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.organizationstructure.models.AtMemberBean.MemberBean;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchAtMemberActivity extends BaseActivity {
    private AYSwipeRecyclerView mAySwipeRecyclerView;
    private SearchAtMemberAdapter mSearchAtMemberAdapter;
    private String mSearchWords;
    private String mGroupId;
    /**
     * Backing list for the adapter: cleared and refilled when page 0 arrives, appended to for
     * later pages.
     */
    private final List<MemberBean> mMemberBeenList = new ArrayList<>();
    /**
     * Zero-based page index, sent to the server as a string.
     */
    private int mPage = 0;
    /**
     * Request generation: incremented on every text change and captured by each request, so a slow
     * reply for "ab" cannot overwrite results already requested for "abc".
     */
    private int mSearchGen = 0;
    private SearchSuperView searchView;
    /**
     * Replaced in initViews by the caller's list from the intent, and then passed to the adapter
     * in configViews.
     */
    private ArrayList<String> selectUserIds = new ArrayList<>();
    private ArrayList<MemberBean> selectUsers = new ArrayList<>();
    private boolean isMultiSelect = false;

    /**
     * Must run after initViews, because it reads searchView, mAySwipeRecyclerView, isMultiSelect
     * and selectUserIds, which initViews assigns.
     */
    private void configViews() {
        mSearchAtMemberAdapter = new SearchAtMemberAdapter(this, isMultiSelect, selectUserIds);
        mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mAySwipeRecyclerView.setAdapter(mSearchAtMemberAdapter);
        mAySwipeRecyclerView.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(this, R.string.qy_resource_no_search_data));
        mAySwipeRecyclerView.setOnRefreshLoadLister(new AYSwipeRecyclerView.OnRefreshLoadListener() {
            @Override
            public void loadFirst() {
            }

            @Override
            public void loadNext() {
                // Re-reads the box so the next page is fetched for the text currently shown.
                mSearchWords = searchView.editText.getText().toString();
                mPage++;
                loadData();
            }
        });
        searchView.editText.requestFocus();
        searchView.setOnStatusChangeListener(this::onSearchStatusChange);
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bumped before the empty check, so clearing the box also invalidates any request
                // still in flight.
                mSearchGen++;
                if(s.toString().isEmpty()) {
                    searchView.hideSearching();
                    // An empty query shows a blank list with no "no results" image or text.
                    mAySwipeRecyclerView.setEmptyType(0, "");
                    mMemberBeenList.clear();
                    mSearchAtMemberAdapter.setData(mMemberBeenList);
                    mAySwipeRecyclerView.onFinishRequest(false, true);
                    return;
                }
                // Restores the no-results empty view that the empty-query branch blanked.
                mAySwipeRecyclerView.setEmptyType(R.drawable.no_search, AppResourceUtils.getResourceString(SearchAtMemberActivity.this, R.string.qy_resource_no_search_data));
                searchView.showSearching();
                mSearchWords = s.toString();
                // A new query restarts at page 0, so onSuccess replaces the list instead of
                // appending to it.
                mPage = 0;
                loadData();
            }
        });
        mSearchAtMemberAdapter.setItemClickListener(memberBean -> selectMember(memberBean));
    }

    private void loadData() {
        Select select = new Select();
        // The group row supplies the entity id for the request; if no row matches mGroupId, no
        // request is sent.
        AyGroup group = select.from(AyGroup.class).where(AyGroup_Table.groupId.is(mGroupId)).querySingle();
        if (group != null) {
            // Snapshots taken at send time; the callbacks compare gen with the field as it stands
            // when the reply arrives.
            final int gen = mSearchGen;
            final int page = mPage;
            Rx.req(RetrofitManager.create(ChatApi.class).searchGroupUsers(group.getEntId(), mGroupId, mSearchWords, String.valueOf(mPage)), new MemberListParser())
                    .subscribe(new AyResponseCallback<List<MemberBean>>() {
                        @Override
                        public void onSuccess(List<MemberBean> memberBeenList) {
                            if (gen != mSearchGen) {
                                return;
                            }
                            searchView.hideSearching();
                            hideProgress();
                            // Page 0 replaces the whole list. On a later page, an empty reply
                            // tells the recycler there is nothing more to load (second argument
                            // false); otherwise the reply is appended.
                            if (page == 0) {
                                if (!mMemberBeenList.isEmpty()) {
                                    mMemberBeenList.clear();
                                }
                                mMemberBeenList.addAll(memberBeenList);
                                mSearchAtMemberAdapter.setData(mMemberBeenList);
                                mAySwipeRecyclerView.onFinishRequest(false, true);
                            } else {
                                if (memberBeenList.isEmpty()) {
                                    mAySwipeRecyclerView.onFinishRequest(false, false);
                                } else {
                                    mAySwipeRecyclerView.onFinishRequest(false, true);
                                    mMemberBeenList.addAll(memberBeenList);
                                    mSearchAtMemberAdapter.addData(memberBeenList);
                                }
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            if (gen != mSearchGen) {
                                return;
                            }
                            // Undoes the increment made in loadNext, so the next scroll retries
                            // the same page; for example, page 2 to 3 then a failure leaves mPage
                            // at 2.
                            mPage--;
                            searchView.hideSearching();
                            hideProgress();
                            showToast(e.message);
                            mAySwipeRecyclerView.onFinishRequest(true, true);
                        }
                    });
        }
    }

    private void onSearchStatusChange(boolean isSearching) {
        // Leaving search mode closes the screen through onBackPressed, which also sets the
        // multi-select result.
        if (!isSearching) {
            onBackPressed();
        }
    }

    private void selectMember(MemberBean memberBean) {
        if(isMultiSelect){
            // Removes the id only when a bean with the same userId is found in selectUsers, which
            // keeps the two lists paired; otherwise it adds to both lists.
            if (selectUserIds.contains(memberBean.getUserId())) {
                MemberBean removeUser = null;
                for (MemberBean user : selectUsers) {
                    if (user.getUserId().equals(memberBean.getUserId())) {
                        removeUser = user;
                        break;
                    }
                }
                if (removeUser != null) {
                    selectUserIds.remove(memberBean.getUserId());
                    selectUsers.remove(removeUser);
                }
            } else {
                selectUserIds.add(memberBean.getUserId());
                selectUsers.add(memberBean);

            }
            mSearchAtMemberAdapter.notifyDataSetChanged();
        }else {
            // Single select returns a one-element list under "selectUsers" and closes at once.
            Intent data = new Intent();
            ArrayList<MemberBean> memberBeans = new ArrayList<>();
            memberBeans.add(memberBean);
            data.putParcelableArrayListExtra("selectUsers", memberBeans);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void initViews() {
        mAySwipeRecyclerView = findViewById(R.id.search_at_member_rcv);
        searchView = findViewById(R.id.search_view);
        // Intent extras read here: "group_id", "multiSelect" (default false), "selectUserIds" and
        // "selectUsers".
        mGroupId = getIntent().getStringExtra("group_id");
        isMultiSelect = getIntent().getBooleanExtra("multiSelect", false);
        selectUserIds = getIntent().getStringArrayListExtra("selectUserIds");
        selectUsers = getIntent().getParcelableArrayListExtra("selectUsers");
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_main)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_search_at_member, AppResourceUtils.getResourceString(this, R.string.qy_chat_search_member));
        initViews();
        configViews();
    }

    @Override
    public void finish() {
        // Closes without the default transition and plays search_out as the exit animation.
        finishWithNoAnim();
        overridePendingTransition(0, R.anim.search_out);
    }

    @Override
    public void onBackPressed() {
        // Multi-select returns the current picks with RESULT_OK on every back press; single select
        // sets no result here.
        if(isMultiSelect){
            Intent data = new Intent();
            data.putStringArrayListExtra("selectUserIds", selectUserIds);
            data.putParcelableArrayListExtra("selectUsers", selectUsers);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }
}
