/*
 * Lists the user's enterprises and either switches the session to the chosen one or, in pick mode,
 * hands the choice back to the caller. onCreate decides the mode from the onlyGetParms extra and
 * sets currentEntId before initView, since the adapter receives it when constructed. initView also
 * caches the User whose enterprise ID loadEnts reads, so it must run before any load. loadEnts
 * converts the server's enterprise list into EntJob rows in the shared entJobs list. A tap goes
 * through onEntClicked either to a result Intent or to switchEnt, which updates the cached user
 * and restarts at the theme screen.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.EntListBean;
import com.altano.appresource.entity.SwitchUserAndEntData;
import com.altano.appresource.entity.User;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.adapter.EntJobGridAdapter;
import com.galveza.component_ayprivate.bean.EntJob;
import com.galveza.component_ayprivate.databinding.ShimmerRecyclerBinding;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ayprivate/SwitchEntActivity")
public class SwitchEntActivity extends BaseActivity
        implements AYSwipeRecyclerView.OnRefreshLoadListener, ProgressDialogCallBack {

    /**
     * Same list instance the adapter renders; loadEnts clears and refills it rather than replacing
     * it, and onEntClicked indexes into it by adapter position.
     */
    public List<EntJob> entJobs = new ArrayList<>();
    public EntJobGridAdapter adapter;
    /**
     * Looked up by ID in initView and stopped in both loadEnts outcomes.
     */
    public ShimmerLoadLayout shimmerLayout;
    /**
     * 是否从其它业务点来选择企业，需要带着回参
     */
    public boolean pickForResult = false;
    /**
     * In pick mode this comes from the caller's entId extra, otherwise from the cached enterprise
     * ID. The adapter receives it, and switchEnt compares against it.
     */
    public String currentEntId;
    public ShimmerRecyclerBinding binding;
    public User user;

    private void onEntClicked(View view, int position, RecyclerView.ViewHolder viewHolder) {
        EntJob job = entJobs.get(position);
        // Normal mode switches the session. Pick mode returns entId and entName with RESULT_OK and
        // closes without animation, leaving the session unchanged.
        if (!pickForResult) {
            switchEnt(job.entId, job.entName);
        } else {
            Intent intent = new Intent();
            intent.putExtra("entId", job.entId);
            intent.putExtra("entName", job.entName);
            setResult(RESULT_OK, intent);
            finishWithNoAnim();
        }
    }

    public final void initView() {
        // loadEnts dereferences this field, so initView must have run before any load.
        user = (User) Cache.get("CacheKey_USER");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        View v = getLayoutInflater().inflate(Layouts.listHeader, null);
        ((TextView) v.findViewById(ViewIds.headerText)).setText(Strings.entListHeader);
        binding.recyclerView.setHeadView(v);
        // Only pull-from-start refresh is enabled; loadNext is empty, so there is no paging.
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        adapter = new EntJobGridAdapter(entJobs, currentEntId);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, viewHolder) -> {
            onEntClicked(view, position, viewHolder);
        });
        binding.recyclerView.setOnRefreshLoadLister(this);
        shimmerLayout = findViewById(ViewIds.shimmerLayout);

        /**
         * 设置闪动动画
         */
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setBaseColor(getResources().getColor(Colors.shimmerBase));
        builder.setHighlightColor(getResources().getColor(Colors.shimmerHighlight));
        Shimmer shimmer = builder.setDuration(1500).build();
        shimmerLayout.setShimmer(shimmer);
        // Starts the first load through the refresh listener registered above.
        binding.recyclerView.startLoadFirst();
    }

    public final void loadEnts() {
        UsersAndEntServieImpl.getUsersAndEnt(user.getEntId(), new AyResponseCallback<SwitchUserAndEntData>() {
            @Override
            public void onSuccess(SwitchUserAndEntData data) {
                shimmerLayout.stop();
                // With no data the shimmer stops, but the list keeps its old rows and
                // onFinishRequest is not called.
                if (data == null) {
                    return;
                }
                List<EntListBean> entListBeans = data.getEntList();
                List<EntJob> list = new ArrayList<>();
                // Each EntListBean becomes one EntJob: eid becomes entId, value becomes entName,
                // and mainJob is left null. The rows are built in a fresh list, so entJobs changes
                // only after the whole loop finishes.
                for (EntListBean bean : entListBeans) {
                    EntJob job = new EntJob();
                    job.entId = bean.getEid();
                    job.entName = bean.getValue();
                    job.mainJob = null;
                    list.add(job);
                }
                entJobs.clear();
                entJobs.addAll(list);
                binding.recyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException ex) {
                shimmerLayout.stop();
                showToast(ex.message);
                binding.recyclerView.onFinishRequest(true, false);
            }
        });
    }

    /**
     * 切换企业
     */
    public final void switchEnt(String entId, String entName) {
        // 企业没有改变
        if (entId.equals(currentEntId)) {
            return;
        }
        // The old enterprise ID sent first is read from the cache. Passing this gives the callback
        // the activity as its ProgressDialogCallBack, whose two methods map onto showProgress and
        // hideProgress.
        UsersAndEntServieImpl.switchEnt((String) Cache.get("CacheKey_USER_ENT_ID"), entId, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                // Only the exact reply true counts as success; any other text is shown as a
                // message.
                if ("true".equals(s)) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(Strings.switchEntSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
                    user = (User) Cache.get("CacheKey_USER");
                    // The cached User gets the new enterprise ID and name and is written back. The
                    // user ID and enterprise ID keys are then refreshed from it, so all three
                    // cache entries agree.
                    user.setEntId(entId);
                    user.setEntName(entName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                    // Cached organisation structure belongs to the old enterprise, so it is
                    // cleared before the theme screen opens and this activity finishes.
                    OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
                    LoginServiceUtil.getLoginService().jumpToTheme(SwitchEntActivity.this);
                    finish();
                } else {
                    showToast(s);
                }
            }

            @Override
            public void onFail(ApiException ex) {
                SwitchEntActivity.this.showToast(ex.message);
            }

        });
    }

    @Override
    public void loadFirst() {
        loadEnts();
    }

    @Override
    public void loadNext() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ShimmerRecyclerBinding.inflate(getLayoutInflater());
        // A caller-supplied title extra overrides the default title.
        if (getIntent().hasExtra("title")) {
            setContentView(binding.getRoot(), getIntent().getStringExtra("title"));
        } else {
            setContentView(binding.getRoot(), AppResourceUtils.getResourceString(Strings.switchEntTitle));
        }

        // The extra key onlyGetParms selects pick mode; when it is absent, the default is false.
        pickForResult = getIntent().getBooleanExtra("onlyGetParms", false);
        // 如果是为了选择企业返回参数
        if (pickForResult) {
            currentEntId = getIntent().getStringExtra("entId");
        } else {
            currentEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        initView();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
