/*
 * Lists the enterprise's portals so the user can pick one to switch to. onCreate inflates and
 * checks the layout, then initViews wires the adapter, empty view and shimmer. startLoadFirst then
 * leads to loadFirst, which asks PortalService for the list with a PortalListCallback holding this
 * activity. Tapping the portal already in use shows a tip. Any other tap shows progress and
 * requests that portal's JSON with a PortalSelectCallback.
 */
package com.galveza.qy_portal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.galveza.qy_portal.adapter.PortalSwitchAdapter;
import com.galveza.qy_portal.callback.PortalListCallback;
import com.galveza.qy_portal.callback.PortalSelectCallback;
import com.galveza.qy_portal.data.PortalData;
import com.galveza.qy_portal.databinding.RecyclerShimmerBinding;
import com.galveza.qy_portal.service.PortalService;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/portal/portalSwitch")
public class PortalSwitchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerShimmerBinding views;

    /**
     * The adapter is built on this list in initViews, and item clicks index into it by position.
     */
    public List<PortalData> portalList;

    public ShimmerLoadLayout shimmerLoadLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定布局中的视图，缺少必需视图时抛出异常
        View root = getLayoutInflater().inflate(R.layout.qy_portal_activity_portal_switch, null, false);
        // viewId holds the id currently being looked up, so the exception below names whichever
        // required view was missing first.
        int viewId = R.id.activity_portal_switch_recycler;
        AYSwipeRecyclerView recyclerView = (AYSwipeRecyclerView) root.findViewById(viewId);
        if (recyclerView != null) {
            viewId = R.id.shimmerLoadLayout;
            ShimmerLoadLayout shimmerLayout = (ShimmerLoadLayout) root.findViewById(viewId);
            if (shimmerLayout != null) {
                FrameLayout rootLayout = (FrameLayout) root;
                views = new RecyclerShimmerBinding(rootLayout, recyclerView, shimmerLayout);
                setContentView(rootLayout, AppResourceUtils.getResourceString(this, R.string.qy_resource_switch_portal));
                initViews();
                // The first load starts only after initViews has set the adapter and the refresh
                // listener.
                views.recyclerView.startLoadFirst();
                return;
            }
        }
        // Reached only when one of the two lookups returned null.
        String resourceName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void loadFirst() {
        String userEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        PortalService.getPortalList(userEntId, new PortalListCallback(this));
    }

    @Override
    public void loadNext() {

    }

    private void onPortalItemClick(View v, int position, RecyclerView.ViewHolder holder) {
        //选择门户
        PortalData portalData = portalList.get(position);
        // Picking the portal already in use is rejected before any request is sent.
        if (portalData.isUse()) {
            showToast(R.string.qy_portal_switch_same_portal_tips);
            return;
        }
        showProgress();
        PortalService.getPortalJson((String) Cache.get("CacheKey_USER_ENT_ID"), portalData.get_id(), new PortalSelectCallback(this, portalData));
    }

    public final void initViews() {
        portalList = new ArrayList<>();
        BaseRecyclerAdapter adapter = new PortalSwitchAdapter(this, portalList);
        adapter.setOnItemClickListener(this::onPortalItemClick);
        views.recyclerView.setAdapter(adapter);
        // Pull-to-refresh only. loadNext is empty.
        views.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        views.recyclerView.setOnRefreshLoadLister(this);
        View emptyView = View.inflate(this, R.layout.qy_portal_view_port_switch_nothing_bg, null);
        views.recyclerView.setEmptyView(emptyView);
        // Found by id after setContentView, then given a 1.5 second shimmer using the loading
        // colors.
        shimmerLoadLayout = findViewById(R.id.shimmerLoadLayout);
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
    }
}
