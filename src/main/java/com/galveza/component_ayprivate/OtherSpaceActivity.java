/*
 * Shows a pull-to-refresh list of job entries fetched for one enterprise and user. onCreate reads
 * the title, user id and enterprise id from the intent, falling back to the cached ids when they
 * are missing. It then calls initView, which builds the shared entJobs list, the adapter, this
 * activity as refresh listener and the shimmer, and asks the recycler view to start its first
 * load. loadFirst, the refresh callback, runs loadData. loadData refills entJobs from the
 * response, reports the outcome to the recycler view and stops the shimmer on every path.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.adapter.EntJobGridAdapter;
import com.galveza.component_ayprivate.bean.EntJob;
import com.galveza.component_ayprivate.impl.UserInfoApi;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ayprivate/OtherSpaceActivity")
public class OtherSpaceActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    public EntJobGridAdapter adapter;
    /**
     * The list instance handed to the adapter in initView; loadData clears and refills this same
     * object rather than replacing it, so the adapter keeps seeing current data.
     */
    public List<EntJob> entJobs;
    public AYSwipeRecyclerView recyclerView;
    public ShimmerLoadLayout shimmerLayout;

    public String entId;
    public String title;
    public String userId;
    /**
     * The cached enterprise id of the signed-in user, passed to the adapter; unlike entId it is
     * never taken from the intent.
     */
    public String userEntId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        userId = getIntent().getStringExtra("userId");
        entId = getIntent().getStringExtra("entId");
        userEntId = (String) Cache.get("CacheKey_USER_ENT_ID");

        // An empty or null title extra falls back to the default title resource.
        setContentView(AyPrivateLayouts.activity_other_space, TextUtils.isEmpty(title) ? AppResourceUtils.getResourceString(StringResourceIds.other_space_default_title) : title);

        // Missing ids fall back to the cached ones, so with no extras the request is made for the
        // cached user and enterprise.
        if (TextUtils.isEmpty(userId))
            userId = (String) Cache.get("CacheKey_USER_ID");

        if (TextUtils.isEmpty(entId))
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");

        // Runs after the fallbacks so the load that initView starts uses the settled entId and
        // userId.
        initView();
    }

    @Override
    public void loadFirst() {
        loadData();
    }

    /**
     * Left empty; initView puts the list in ONLY_START mode, and loadData fetches the whole list
     * in one request.
     */
    @Override
    public void loadNext() {

    }

    public final void loadData() {
        // Fetches the job list for entId and userId; the callback runs on whatever thread Rx.req
        // delivers to and touches views directly.
        Rx.req(RetrofitManager.create(UserInfoApi.class).getAppointUserInfo(entId, userId)).subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        recyclerView.onFinishRequest(true, false);
                        shimmerLayout.stop();
                        // Errors whose message equals the silent-error resource string are not
                        // shown as a toast.
                        if (!AppResourceUtils.getResourceString(StringResourceIds.silent_error_message).equals(e.message))
                            showToast(e.message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // Cleared before the status check, so a response that is not a success
                        // also leaves the list empty.
                        entJobs.clear();

                        JSONObject object = JSON.parseObject(result);
                        int status = object.getIntValue("status");
                        int code = object.getIntValue("code");
                        // Both fields must be 200; for example status 200 with code 500 takes the
                        // else branch and shows its msg.
                        if (status == 200 && code == 200) {
                            List<EntJob> list = JSON.parseArray(object.getString("result"), EntJob.class);
                            entJobs.addAll(list);
                            recyclerView.onFinishRequest(false, false);
                        } else {
                            String message = object.getString("msg");
                            if (!AppResourceUtils.getResourceString(StringResourceIds.silent_error_message).equals(message))
                                showToast(message);
                            recyclerView.onFinishRequest(true, false);
                        }
                        // Reached on both branches, so the shimmer stops whether or not the data
                        // was accepted.
                        shimmerLayout.stop();
                    }
                });
    }

    public final void initView() {

        entJobs = new ArrayList<>();

        recyclerView = findViewById(R.id.awpush_recycler_view);
        recyclerView.setOnRefreshLoadLister(this);
        // Only the start (refresh) gesture is enabled, matching the empty loadNext.
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        adapter = new EntJobGridAdapter(entJobs, userEntId, false);
        recyclerView.setAdapter(adapter);

        shimmerLayout = findViewById(R.id.shimmer_layout);
        // Builds a color-highlight shimmer with a 1500 ms cycle from the base and highlight color
        // resources.
        final Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                .setBaseColor(getResources().getColor(ColorRes.shimmerBase))
                .setHighlightColor(getResources().getColor(ColorRes.shimmerHighlight))
                .setDuration(1500).build();
        shimmerLayout.setShimmer(shimmer);

        // Called last, after the listener and adapter are attached, so the first load can reach
        // loadFirst and fill the bound list.
        recyclerView.startLoadFirst();
    }
}
