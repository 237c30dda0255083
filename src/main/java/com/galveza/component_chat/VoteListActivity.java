/*
 * Shows a paged list of votes for one target, using a swipe recycler that calls back into
 * loadFirst and loadNext. Both loaders request surveys through SurveyApi and parse the response's
 * "list" array into VoteListBean rows in the shared mList that the adapter renders. They then
 * compare the response "count" with the rows held to tell the recycler whether more can load. The
 * shared page counter is reset by loadFirst and advanced by loadNext, which steps it back on
 * failure. onCreate fills targetId and entId and builds the views before any load, and onResume
 * starts a fresh first load each time the screen returns.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.shimmer.Shimmer;
import com.galveza.component_chat.adapter.VoteListAdapter;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.ResultObjectValidator;
import com.galveza.component_chat.models.VoteListBean;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoteListActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private String targetId;
    private AYSwipeRecyclerView recycler;
    /**
     * Handed to the adapter once in initView, so loaders change this same list in place; the field
     * is final so it can never be swapped for another list.
     */
    private final List<VoteListBean> mList = new ArrayList<>();
    private VoteListAdapter adapter;
    /**
     * One-based number of the page last requested; loadFirst sets it to 1 and loadNext moves it
     * forward only while a request is pending or has succeeded.
     */
    private int page = 1;
    private final int limit = 20;
    private String entId;
    private TextView txtWrite;
    private ShimmerLoadLayout shimmerLoadLayout;

    /**
     * Builds the search header; tapping it opens VoteSearchActivity with the same targetId and
     * entId so search results come from the same scope as this list.
     */
    private View initHeadView() {
        View head = View.inflate(this, R.layout.qy_chat_head_common_search, null);
        head.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoteListActivity.this, VoteSearchActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("entId", entId);
                startActivityWithNoAnim(intent);
                // Enter animation for the search screen with no exit animation here;
                // VoteSearchActivity's finish plays the matching search_out animation.
                overridePendingTransition(R.anim.search_in, 0);
            }
        });
        return head;
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtWrite = findViewById(R.id.txt_write);
        txtWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoteListActivity.this, CreateVoteActivity.class);
                intent.putExtra("targetId", targetId);
                startActivity(intent);
            }
        });
        recycler = findViewById(R.id.recycler);
        // Both swipe ends are enabled because this screen implements both loadFirst and loadNext.
        recycler.setMode((AYSwipeRecyclerView.SwipeType.BOTH));
        adapter = new VoteListAdapter(this, mList);
        recycler.setOnRefreshLoadLister(this);
        recycler.setAdapter(this.adapter);
        adapter.setOnItemClickListener(this);
        recycler.setEmptyType(R.drawable.no_message, AppResourceUtils.getResourceString(this, R.string.qy_chat_no_vote));

        // The header goes into the recycler, so the search box scrolls with the list instead of
        // staying fixed.
        recycler.setHeadView(initHeadView());

        // Loading placeholder; both callbacks in loadFirst stop it, so it ends whether the first
        // page arrives or fails, while loadNext never touches it.
        this.shimmerLoadLayout = (ShimmerLoadLayout) this.findViewById(R.id.shimmerLoadLayout);
        Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                .setBaseColor(getResources().getColor(R.color.loading_base))
                .setHighlightColor(getResources().getColor(R.color.loading_light))
                .setDuration(1500)
                .build();

        this.shimmerLoadLayout.setShimmer(shimmer);
    }

    @Override
    public void loadFirst() {
        // Resetting here means a pull-to-refresh after several pages restarts paging from page 1.
        page = 1;


        AyResponseCallback<JSONObject> callback = new AyResponseCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                shimmerLoadLayout.stop();
                List<VoteListBean> list = JSON.parseArray(json.getString("list"), VoteListBean.class);


                // Old rows are dropped only once a reply succeeds, so a failed refresh leaves the
                // previous list on screen.
                if (mList != null && !mList.isEmpty()) {
                    mList.clear();
                }
                if (list != null && !list.isEmpty()) {
                    mList.addAll(list);
                    // The second argument is true only while the server total exceeds the rows
                    // held; for example, count 45 with 20 loaded passes true, and count 20 with 20
                    // loaded passes false.
                    recycler.onFinishRequest(false, json.getIntValue("count") > mList.size());
                } else {
                    recycler.onFinishRequest(false, false);
                }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                shimmerLoadLayout.stop();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                recycler.onFinishRequest(true, false);
            }
        };


        // Always asks for page 1 with 20 rows, the same size as limit, so later pages line up with
        // what loadNext requests.
        Rx.req(RetrofitManager.create(SurveyApi.class).getSurveys(entId, targetId, 1, 20), new ResultObjectValidator())
                .subscribe(callback);
    }

    @Override
    public void loadNext() {
        // Pre-increment so the counter already names the page being fetched; for example, after
        // page 2 this requests page 3.
        int nextPage = ++page;


        AyResponseCallback<JSONObject> callback = new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                List<VoteListBean> list = JSON.parseArray(json.getString("list"), VoteListBean.class);
                if (list != null && !list.isEmpty()) {
                    // Appends rather than replaces, so rows from earlier pages stay ahead of the
                    // new ones.
                    mList.addAll(list);
                    recycler.onFinishRequest(false, json.getIntValue("count") > mList.size());
                } else {
                    recycler.onFinishRequest(false, false);
                }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Undoes the increment so the next attempt requests the same page again; for
                // example, a failed request for page 3 puts page back to 2, and the retry asks for
                // 3 again.
                page--;
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                recycler.onFinishRequest(true, true);
            }
        };


        Rx.req(RetrofitManager.create(SurveyApi.class).getSurveys(entId, targetId, nextPage, limit), new ResultObjectValidator())
                .subscribe(callback);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_vote_list);
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        // An empty or missing entId extra falls back to the cached user enterprise id.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        initView();
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        Intent i = new Intent(this, VoteDetailActivity.class);
        i.putExtra("targetId", targetId);
        // Position indexes mList directly, and the surveyId read here is the only vote key passed
        // to the detail screen.
        i.putExtra("surveyId", mList.get(position).getSurveyId());
        i.putExtra("entId", entId);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting a first load on every resume means returning from the create or detail screens
        // shows the current vote list.
        recycler.startLoadFirst();
    }
}
