/*
 * Shows the enterprises the signed-in user belongs to and lets them switch to another one.
 * initView builds the adapter over the shared jobs list, adds a header and a shimmer placeholder,
 * then starts the first load. loadFirst calls loadJobs, which requests the list for the current
 * enterprise id and refills jobs. Tapping an enterprise goes through switchEnt. On success
 * switchEnt rewrites the cached user and ids, clears the cached organisation structure, hands off
 * to the login service's jumpToTheme and closes this screen.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.adapter.EntJobAdapter;
import com.galveza.component_ayprivate.bean.EntJob;
import com.galveza.component_ayprivate.databinding.ShimmerListBinding;
import com.galveza.component_ayprivate.impl.UserInfoApi;
import com.galveza.export.org.OrgServiceUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ayprivate/MineSpaceActivity")
public class MineSpaceActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener{

    public User user;
    public ShimmerListBinding binding;
    /**
     * loadJobs clears and refills this same instance and never reassigns it.
     */
    public List<EntJob> jobs = new ArrayList<>();
    public String entId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ShimmerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.mineSpaceTitle));
        entId = Cache.get("CacheKey_USER_ENT_ID");
        initView();
    }

    public final void initView(){
        // loadJobs needs the cached user for its user id, so initView has to run before the first
        // load.
        user = Cache.get("CacheKey_USER");
        EntJobAdapter adapter = new EntJobAdapter(jobs, entId);
        adapter.setOnEntClickListener(((entId, entName) -> {
            onSwitchEnt(entId, entName);
        }));
        View headView = getLayoutInflater().inflate(AyPrivateLayouts.listHeader, null);
        TextView uCenterHeadTextView = headView.findViewById(ViewResourceIds.headerText);
        uCenterHeadTextView.setText(AppResourceUtils.getResourceString(StringResourceIds.mineSpaceHeader));
        binding.recyclerView.setHeadView(headView);
        binding.recyclerView.setOnRefreshLoadLister(this);
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        binding.recyclerView.setAdapter(adapter);
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(ColorRes.shimmerBase));
        shimmerBuilder.setHighlightColor(getResources().getColor(ColorRes.shimmerHighlight));
        // The placeholder uses the two shimmer colours with a duration of 1500 ms; loadJobs stops
        // it on both success and failure.
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();
        binding.shimmerLayout.setShimmer(shimmer);
        binding.recyclerView.startLoadFirst();
    }

    private void onSwitchEnt(String entId, String entName){
        switchEnt(entId, entName);
    }

    public final void loadJobs(){
        // The enterprise id is read from the cache again on each load, so a refresh uses the one
        // currently stored rather than the value read in onCreate.
        entId = Cache.get("CacheKey_USER_ENT_ID");
        Rx.req(RetrofitManager.create(UserInfoApi.class).getAppointUserInfo( entId,user.getUserId())).subscribe(new AyResponseCallback<String>(){
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                binding.recyclerView.onFinishRequest(true,false);
                binding.shimmerLayout.stop();
                // Messages equal to StringResourceIds.networkUnavailable are not shown as a toast; other failure
                // messages are.
                if(!AppResourceUtils.getResourceString(StringResourceIds.networkUnavailable).equals(e.message)){
                    showToast(e.message);
                }
            }

            @Override
            public void onSuccess(String userInfo) {
                super.onSuccess(userInfo);
                jobs.clear();
                JSONObject jsonObject = JSON.parseObject(userInfo);
                int status = jsonObject.getIntValue("status");
                int code = jsonObject.getIntValue("code");
                // Both fields must be 200, and fastjson's getIntValue gives 0 for a missing key,
                // so a body without them takes the failure branch. Because jobs was cleared above,
                // a rejected response leaves the list empty.
                if(status == 200 && code == 200){
                    String result = jsonObject.getString("result");
                    List<EntJob> jobList = JSON.parseArray(result, EntJob.class);
                    jobs.addAll(jobList);
                    binding.recyclerView.onFinishRequest(false,false);
                }else{
                    String msg = jsonObject.getString("msg");
                    if(!AppResourceUtils.getResourceString(StringResourceIds.networkUnavailable).equals(msg)){
                        showToast(msg);
                    }
                    binding.recyclerView.onFinishRequest(true,false);
                }
                binding.shimmerLayout.stop();
            }
        });
    }

    public final void switchEnt(String entId, String entName){
        // Tapping the enterprise that is already current does nothing.
        if(entId.equals(this.entId))
            return;
        // this.entId is refreshed from the cache and passed as the enterprise being left; the
        // parameter entId is the one to switch to.
        this.entId = Cache.get("CacheKey_USER_ENT_ID");
        showProgress();
        UsersAndEntServieImpl.switchEnt(this.entId, entId, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }

            @Override
            public void onSuccess(String result) {
                hideProgress();
                // Only the literal string "true" counts as success; any other body is shown as the
                // toast text.
                if ("true".equals(result)) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(StringResourceIds.switchEntSuccess), ToastUtil.TOAST_TYPE.SUCCESS);

                    // The cached user is updated and written back before the two id keys, so all
                    // three keys name the new enterprise before the organisation cache is cleared
                    // and jumpToTheme runs.
                    user = Cache.get("CacheKey_USER");
                    user.setEntId(entId);
                    user.setEntName(entName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());

                    OrgServiceUtil.getOrgStructureService().cleanCacheOrg();

                    LoginServiceUtil.getLoginService().jumpToTheme(MineSpaceActivity.this);
                    finish();
                } else {
                    showToast(result);
                }
            }
        });
    }

    /**
     * Empty, because the whole enterprise list arrives in one request.
     */
    @Override
    public void loadNext() {

    }

    @Override
    public void loadFirst() {
       loadJobs();
    }
}
