/*
 * Shows one user's profile header above a timeline of their posts, grouped under year header rows,
 * with a title bar whose alpha follows scrolling. The user comes from the userid extra or, when
 * that is empty, from the cached current user. onCreate binds views, sets up the list and its
 * header, and asks the private API service for the profile through OtherUserInfoCallback. Posts
 * arrive through loadFirst and loadNext, which set page and call loadPosts; its callback rebuilds
 * or extends items and years, the lists the adapter reads. A delete result from a post detail page
 * is sent to deletePost with PersonalDeleteCallback.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.PostList;
import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.db.entity.PostItem;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.view.ShimmerLoadLayout;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PersonalDynamicAdapter;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/workworld/PersonalDynamicNewActivity")
public class PersonalDynamicActivity extends BaseActivity
        implements AYSwipeRecyclerView.OnRefreshLoadListener {
    public static final int ZERO_VALUE = 0;
    public ImageView backButton;
    public TextView signatureView;
    public TextView nameView;
    public ImageView avatarView;
    public View headView;
    public ImageView sexView;
    public View titleLayout;
    public AYSwipeRecyclerView recyclerView;
    public String userId;
    public int page = 1;
    /**
     * Server-reported number of posts, set only when a page 1 response arrives.
     */
    public int totalCount = 0;

    /**
     * Rows for the adapter: viewType 0 rows carry only a year, and viewType 2 rows carry a post.
     */
    public final List<DynamicItem> items = new ArrayList<>();
    /**
     * Years that already have a header row; it persists across pages until a page 1 response
     * clears it, so each year gets one header per refresh.
     */
    public final List<String> years = new ArrayList<>();
    public ShimmerLoadLayout shimmerLayout;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 10001 with RESULT_OK is handled, and only a delete type starts
        // deletePost.
        if (requestCode == 10001) {
            PostItem item = data.getParcelableExtra("postitem");
            String type = data.getStringExtra("type");
            if (type.equals("delete")) {
                WorkWorldServiceImpl.deletePost(item, new PersonalDeleteCallback(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_work_world_activity_personal_dynamic);
        userId = getIntent().getStringExtra("userid");
        // Falls back to the cached user's ID, or to an empty string when no user is cached.
        if (TextUtils.isEmpty(userId)) {
            User curUser = (User) Cache.get("CacheKey_USER");
            userId = (curUser != null ? curUser.getUserId() : "");
        }
        // bindViews must run before setupList, because setupList configures the recyclerView that
        // bindViews finds.
        bindViews();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.bg_main))
                .navigationBarDarkIcon(true)
                .init();
        setupList();
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
            AyPrivateServiceUtil.getAyPrivateApiService()
                    .getOtherUserInfo(entId, userId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OtherUserInfoCallback(this));
        } else {
            // Without the private API service no profile request is made, and the list is told the
            // request finished with (true, false).
            recyclerView.onFinishRequest(true, false);
        }
    }

    public final void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        PersonalDynamicAdapter adapter = new PersonalDynamicAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        headView = LayoutInflater.from(this).inflate(R.layout.qy_work_world_head_personal_dynamic, null);
        avatarView = headView.findViewById(R.id.personal_dynamic_user_avatar);
        nameView = headView.findViewById(R.id.personal_dynamic_user_name);
        signatureView = headView.findViewById(R.id.personal_dynamic_user_qianming);
        sexView = headView.findViewById(R.id.personal_dynamic_user_sex);
        // The header stays hidden until the first loadPosts response, success or failure, makes it
        // visible.
        headView.setVisibility(View.INVISIBLE);
        recyclerView.setHeadView(headView);
        recyclerView.setOnScrollListener(this::onScrollChanged);
    }

    // fades the title bar in over the first 400 units of scrolling
    private void onScrollChanged(int scrollX, int scrollY) {
        // For x below 400 the result is 1 - (400 - x) / 400, which equals x / 400: x = 100 gives
        // 0.25 and x = 0 gives 0; from 400 on the alpha stays 1.
        float alpha = 1f;
        if (scrollX < 400) {
            alpha -= (400f - (float) scrollX) / 400f;
        }
        titleLayout.setAlpha(alpha);
    }

    @Override
    public void loadFirst() {
        page = 1;
        loadPosts();
    }

    /**
     * Requests 10 posts at offset (page - 1) * 10 for userId, so page 2 starts at 10.
     */
    public final void loadPosts() {
        WorkWorldServiceImpl.getPostList(
                (page - 1) * 10,
                10,
                userId,
                null,
                new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        PostList postList = (PostList) result;
                        headView.setVisibility(View.VISIBLE);
                        shimmerLayout.stop();
                        if (postList.getResult().isEmpty()) {
                            // An empty first page clears both lists and stores the count, passing
                            // true as the second argument, while an empty later page passes false.
                            if (page == 1) {
                                items.clear();
                                years.clear();
                                totalCount = postList.getCount();
                                recyclerView.onFinishRequest(false, true);
                            } else {
                                recyclerView.onFinishRequest(false, false);
                            }
                        } else {
                            if (page == 1) {
                                items.clear();
                                years.clear();
                                totalCount = postList.getCount();
                            }
                            // lastDate starts empty on every response, so the first post of each
                            // loaded page is always marked to show its date.
                            String lastDate = "";

                            // Each post adds one viewType 2 row, so items minus years is the
                            // number of posts held: 12 rows with 2 headers count as 10 posts, and
                            // against a total of 25 more remain.
                            for (PostItem item : postList.getResult()) {
                                // a year header row precedes the first post of each year
                                String itemYear = item.getOriginCreateTime().substring(0, 4);
                                if (!years.contains(itemYear)) {
                                    years.add(itemYear);
                                    DynamicItem y = new DynamicItem();
                                    y.year = itemYear;
                                    y.viewType = 0;
                                    items.add(y);
                                }
                                DynamicItem itemFinalData = new DynamicItem();
                                itemFinalData.postItem = item;
                                // A post is marked to show its date only when the first five
                                // characters of its create time differ from the previous post's in
                                // this response; consecutive posts sharing that prefix show one
                                // date.
                                if (TextUtils.isEmpty(lastDate) || !lastDate.equals(item.getCreateTime().substring(0, 5))) {
                                    lastDate = item.getCreateTime().substring(0, 5);
                                    itemFinalData.postItem.isShowDate = true;
                                }
                                itemFinalData.viewType = 2;
                                items.add(itemFinalData);
                            }
                            // items also holds year headers, so they are left out of the count
                            // compared with totalCount.
                            recyclerView.onFinishRequest(false, items.size() - years.size() < totalCount);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed load still reveals the header and stops the shimmer; rows
                        // already shown are kept.
                        headView.setVisibility(View.VISIBLE);
                        shimmerLayout.stop();
                        recyclerView.onFinishRequest(true, false);
                    }
                });
    }

    @Override
    public void loadNext() {
        page++;
        loadPosts();
    }

    public final void bindViews() {
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.personal_dynamic_new_rcv);
        titleLayout = findViewById(R.id.title_layout);
        // Pushes the title content below the status bar, which onCreate makes transparent with
        // content drawn under it.
        titleLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        shimmerLayout = findViewById(R.id.shimmerLoadLayout);
        backButton.setOnClickListener(this::onBackClick);
        // The shimmer runs from here until a loadPosts response stops it.
        shimmerLayout.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
