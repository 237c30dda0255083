/*
 * Lets the user search an enterprise's people, pick some for a new group chat, and return the
 * picks to the caller as an activity result. Typed text drives requestSearchUser, which fills
 * datas for the vertical list. Tapping a row toggles that person in selectUsers, and tapping a
 * chip in the horizontal strip removes them. selectUsers and joinedUser are the same list objects
 * held by both adapters, so each handler edits those lists and then pushes the change to the views
 * through notifyAllChange. Closing the search or any call to finish runs complete, which writes
 * the selection into the result.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.adapter.MemberBriefAdapter;
import com.galveza.component_chat.adapter.MemberListAdapter;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.StatusChecker;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupSearchUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Ids treated as already in the group; onCreate appends the current user's id, so tapping the
     * current user in the results never selects them.
     */
    private ArrayList<String> joinedUser = null;

    /**
     * Shared with both adapters, so edits here show up in both lists after the next notify.
     */
    private List<AtMemberBean.MemberBean> selectUsers ;

    private View divider;
    private View emptyLayout;
    private SearchSuperView searchView;
    private ListView listview;
    private RecyclerView scrollView;
    private MemberBriefAdapter scrollAdapter;
    private MemberListAdapter adapter ;

    /**
     * Rebuilt from scratch on each complete call.
     */
    private ArrayList<String> userIdTargets = new ArrayList<>();

    private List<AtMemberBean.MemberBean> datas ;
    private String entId;
    private User currentUser;
    /**
     * Incremented once per search request; each callback keeps its own copy and drops its response
     * if a newer request has been sent since.
     */
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_create_group_search_user);

        currentUser = (User) Cache.get("CacheKey_USER");
        joinedUser = getIntent().getStringArrayListExtra("joinUsers");
        selectUsers = getIntent().getParcelableArrayListExtra("selectUsers");
        if(selectUsers==null){
            selectUsers = new ArrayList<>();
        }
        entId = getIntent().getStringExtra("entId");
        if(TextUtils.isEmpty(entId)){
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        joinedUser.add(currentUser.getUserid());
        datas = new ArrayList<>();

        // Adapters must exist before init attaches them to the views, and init must run before
        // register, which reads searchView and calls notifyAllChange on views that init looks up.
        scrollAdapter = new MemberBriefAdapter(this, selectUsers,joinedUser);
        adapter = new MemberListAdapter(this,datas,selectUsers,joinedUser);
        init();
        register();

    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.bg_main)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    /**
     * Run after every change to selectUsers; it refreshes the result list, rebuilds the strip from
     * the brief adapter's allMembers minus its excludedUserIds, and hides the strip and divider
     * when no chips remain.
     */
    private void notifyAllChange() {
        adapter.notifyDataSetChanged();
        // the brief list shows only selected users that have not joined yet
        scrollAdapter.members.clear();
        for (AtMemberBean.MemberBean bean : scrollAdapter.allMembers) {
            if (!scrollAdapter.excludedUserIds.contains(bean.getUserId())) {
                scrollAdapter.members.add(bean);
            }
        }
        scrollAdapter.notifyDataSetChanged();
        if (scrollAdapter.members.size() == 0) {
            scrollView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    private void requestSearchUser(String content) {
        searchView.showSearching();
        // Example: typing "a" then "ab" sends requests 1 and 2; if the reply to 1 arrives last, 1
        // != 2, so it is ignored and the searching indicator stays until reply 2 lands.
        final int seq = ++searchSeq;
        AyResponseCallback<String> ayResponseCallback = new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (seq != searchSeq) {
                    return;
                }
                searchView.hideSearching();
                // If the body or its "result" string is empty, only the indicator is hidden; the
                // previous rows and the empty view stay as they were.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result);
                    String resultString = object.getString("result");
                    if (!TextUtils.isEmpty(resultString)) {
                        List<AtMemberBean.MemberBean> memberBeans = JSON.parseArray(resultString, AtMemberBean.MemberBean.class);
                        datas.clear();
                        if (memberBeans != null && !memberBeans.isEmpty()) {
                            datas.addAll(memberBeans);
                        }
                        emptyLayout.setVisibility(datas.size()==0?View.VISIBLE:View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                if (seq != searchSeq) {
                    return;
                }
                // A failed search clears the rows and shows the empty view instead of keeping
                // stale results.
                datas.clear();
                adapter.notifyDataSetChanged();
                searchView.hideSearching();
                emptyLayout.setVisibility(View.VISIBLE);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        };
        // Each change in the text sends its own request for the first page, up to 40 users. Only
        // the response to the newest request updates the list.
        Rx.req(RetrofitManager.create(GroupApi.class).searchAppUsers(entId, "1", content, 1, 40), new StatusChecker()).subscribe(ayResponseCallback);

    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // position indexes the strip's filtered members, not selectUsers, so the bean is removed
        // from selectUsers by equality instead of by index.
        AtMemberBean.MemberBean bean = scrollAdapter.members.get(position);
        if (selectUsers.contains(bean)) {
            selectUsers.remove(bean);
        }

        notifyAllChange();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        hideSoftInput();
        AtMemberBean.MemberBean bean = datas.get(i);
        // Ids of everyone currently selected, used to decide whether this tap adds or removes.
        List<String> excluded = new ArrayList<>();
        for (AtMemberBean.MemberBean b :
                selectUsers) {
            excluded.add(b.getUserId());
        }

        // Removal loops over a copy so selectUsers can be changed inside the loop, using indexes
        // taken from the copy. Example: selectUsers [A, B], tap B: the copy is [A, B], B sits at
        // index 1, and selectUsers.remove(1) leaves [A]. A joined user who is not selected matches
        // nothing, so the tap changes nothing.
        ArrayList<AtMemberBean.MemberBean> newListBeans = new ArrayList<>();
        newListBeans.addAll(selectUsers);
        if (excluded.contains(bean.getUserId()) || joinedUser.contains(bean.getUserId())) {
            for (AtMemberBean.MemberBean b :newListBeans){
                if(b.getUserId().equals(bean.getUserId())){
                    int index = newListBeans.indexOf(b);
                    selectUsers.remove(index);
                }
            }
        } else {
            selectUsers.add(bean);

        }

        notifyAllChange();
        // Brings the last chip in the strip into view after the change.
        scrollView.scrollToPosition(scrollAdapter.members.size()-1);

    }

    /**
     * Every finish, including back navigation, goes through complete, so the caller receives
     * RESULT_OK with the current selection.
     */
    @Override
    public void finish() {
        complete();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Closing the search view ends the screen the same way, returning the selection.
     */
    private void onSearchStatusChanged(boolean open) {
        if (!open) {
            finish();
        }
    }

    private void hideSoftInput() {
        if (searchView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    private void init() {
        searchView = findViewById(R.id.search_view);

        listview = (ListView) findViewById(R.id.activity_chat_userlist_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        divider = findViewById(R.id.divider);

        emptyLayout = findViewById(R.id.empty_layout);

        scrollView = findViewById(R.id.chat_userlist_scroolview);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        scrollView.setLayoutManager(manager);
        scrollView.setAdapter(scrollAdapter);

        searchView.setOnStatusChangeListener(this::onSearchStatusChanged);

    }

    private void register() {

        scrollAdapter.setOnItemClickListener(this);

        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the text only hides the empty view; the last rows stay, and since
                // searchSeq is not bumped here, a reply still pending for the last query is still
                // applied.
                if (!TextUtils.isEmpty(editable)) {
                    requestSearchUser(editable.toString());
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });

        // Syncs the strip with any users preselected through the intent before the first search.
        notifyAllChange();
    }

    public void complete() {

        userIdTargets.clear();
        for (int i = 0; i < selectUsers.size(); i++) {
            AtMemberBean.MemberBean memberBean = selectUsers.get(i);
            // userIdTargets gets only ids not already joined, each marked selected, while the
            // "targets" extra carries the whole selectUsers list, joined entries included.
            if (!joinedUser.contains(memberBean.getUserId())) {
                memberBean.setSelect(true);
                userIdTargets.add(memberBean.getUserId());
                TextUtils.isEmpty(memberBean.getRealName());
            }
        }

        // The launching intent is reused as the result, so its original extras travel back
        // alongside the two new ones.
        Intent data = getIntent();
        // The cast holds because selectUsers is either the ArrayList read from the intent or a new
        // ArrayList.
        data.putParcelableArrayListExtra("targets", (ArrayList<? extends Parcelable>) selectUsers);
        data.putStringArrayListExtra("userIdTargets", userIdTargets);
        setResult(RESULT_OK, data);
        finishWithNoAnim();
        // No enter animation; the closing screen plays search_out.
        overridePendingTransition(0,R.anim.search_out);
    }
}
