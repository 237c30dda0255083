/*
 * Shows a vertical tab list on the left and a vertical ViewPager2 on the right, with one
 * AppCenterChildFragment per menu; both are built from the same menu list. onCreate reads the
 * arguments. onActivityCreated binds the views and adapters, then calls loadMenus, which the
 * EventBus refresh event also calls. Each load replaces the tabs, the menus and the pager adapter
 * through showMenus. Tab clicks return through onTabSelected, which moves the selected flag and
 * switches the page without animation.
 */
package com.galveza.appcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.adapter.AppCenterPagerAdapter;
import com.galveza.appcenter.adapter.VerticalTabAdapter;
import com.galveza.appcenter.api.AppCenterApi;
import com.galveza.appcenter.models.AppCenterMenuEntity;
import com.galveza.appcenter.models.TabEntity;
import com.galveza.appcenter.navigate.AppCenterChildFragment;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.appcenter.event.AppCenterRefreshEvent;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心：左侧为菜单页签，右侧为所选菜单的应用（每个菜单一页 AppCenterChildFragment），顶部搜索进入应用搜索。
 * 作为主页的页签或由 AppCenterActivity 独立打开（isIndependent）。
 */
public class HomeAppCenterFragment extends BaseFragment implements VerticalTabAdapter.OnTabSelectListener {
    public AYTitleLayout titleLayout;
    public RecyclerView tabRecycler;
    public ViewPager2 viewPager;
    public TextView emptyView;
    /**
     * tabs and menus share the same index. tabs is the very list handed to VerticalTabAdapter, so
     * it is cleared and refilled in place, never replaced.
     */
    public final List<TabEntity> tabs = new ArrayList<>();
    public final List<AppCenterMenuEntity> menus = new ArrayList<>();
    public VerticalTabAdapter tabAdapter;
    private TitleConfig titleConfig;
    private boolean isIndependent;

    /**
     * Values go in the arguments Bundle so they come back when the system recreates the fragment.
     * onCreate reads them under the same keys.
     */
    public static HomeAppCenterFragment newInstance(TitleConfig titleConfig, boolean isIndependent) {
        HomeAppCenterFragment fragment = new HomeAppCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TitleConfig.TITLE_CONFIG, titleConfig);
        bundle.putBoolean("isIndependent", isIndependent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleConfig = bundle.getParcelable(TitleConfig.TITLE_CONFIG);
            isIndependent = bundle.getBoolean("isIndependent");
        }
        // Without a title config in the arguments, a default one is generated, and its text
        // depends on isIndependent. titleConfig is therefore never null by the time it is
        // rendered.
        if (titleConfig == null) {
            titleConfig = TitleConfigUtil.genTitleConfig(isIndependent ? "独立应用中心页面" : "应用中心");
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_appcenter_fragment_home_app_center);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleLayout = (AYTitleLayout) findViewById(R.id.head_relative);
        tabRecycler = (RecyclerView) findViewById(R.id.app_center_tab_rcv);
        viewPager = (ViewPager2) findViewById(R.id.app_center_viewpager);
        emptyView = (TextView) findViewById(R.id.app_center_empty);
        titleLayout.renderingLayout(titleConfig);
        // A click on a title-bar item arrives as that item's text, which onTitleMenuClick matches.
        titleLayout.setOnViewClickListener((view, text) -> onTitleMenuClick(text));
        findViewById(R.id.app_center_search_bar).setOnClickListener(v -> openSearch());
        tabRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        tabAdapter = new VerticalTabAdapter(getBaseActivity(), tabs);
        tabAdapter.onTabSelectListener = this;
        tabRecycler.setAdapter(tabAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Swiping is off, so pages change only through onTabSelected.
        viewPager.setUserInputEnabled(false);
        // Must come after the views and tabAdapter are set, because the callbacks of loadMenus
        // call showMenus, which uses them all.
        loadMenus();
        // The guard keeps a second onActivityCreated on the same instance from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** An app collected or removed elsewhere (CollectMenuItem): 我的收藏 is reloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCenterRefresh(AppCenterRefreshEvent event) {
        loadMenus();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onActivityCreated. After this, refresh events no longer
        // reach loadMenus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onTitleMenuClick(String menuType) {
        // Any text other than these three does nothing.
        switch (menuType) {
            case "返回":
                getBaseActivity().finish();
                break;
            case "个人":
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
            case "应用市场":
                AppCenterServiceUtil.navigateToAppMarket();
                break;
        }
    }

    @Override
    public void popupMenuClick(String type) {
        super.popupMenuClick(type);
        // Types other than these two are handled only by the superclass.
        if ("appmarket".equals(type)) {
            AppCenterServiceUtil.navigateToAppMarket();
        } else if ("mysetting".equals(type)) {
            AyPrivateServiceUtil.navigateAccountSettingsPage("");
        }
    }

    public void openSearch() {
        // The search screen slides in with search_in, and this screen gets no exit animation.
        startActivity(new Intent(getBaseActivity(), AppCenterSearchActivity.class));
        getBaseActivity().overridePendingTransition(R.anim.search_in, 0);
    }

    public void loadMenus() {
        // the apps' configs (how an app's view opens), which AppNavigateHelper reads when an app is opened
        AppCenterServiceUtil.getAppConfigManagerService().getAllAppConfigData().subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String config) {
                super.onSuccess(config);
                AppCenterServiceUtil.getAppConfigManagerService().setAppConfig(config, null);
            }
        });
        // Menus are requested for the enterprise id stored in Cache under this key, cast to
        // String.
        AppCenterApi.loadAppCenterMenus((String) Cache.get("CacheKey_USER_ENT_ID"), new AyResponseCallback<List<AppCenterMenuEntity>>() {
            @Override
            public void onSuccess(List<AppCenterMenuEntity> list) {
                super.onSuccess(list);
                showMenus(list);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failure takes the same path as an empty list: no tabs, no pages, and the empty
                // text shown.
                showMenus(null);
            }
        });
    }

    private void showMenus(List<AppCenterMenuEntity> list) {
        // Both lists are cleared first, so every load replaces the one before. A null list leaves
        // both empty.
        menus.clear();
        tabs.clear();
        if (list != null) {
            menus.addAll(list);
        }
        ArrayList<AppCenterChildFragment> fragments = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            AppCenterMenuEntity menu = menus.get(i);
            TabEntity tab = new TabEntity();
            tab.setId(menu.getId());
            tab.setTitle(menu.getName());
            tab.setNoticeNum(menu.getNoticeNum());
            // Only the first tab starts selected, which matches page 0 of the new pager adapter.
            tab.setSelected(i == 0);
            tabs.add(tab);
            AppCenterChildFragment fragment = new AppCenterChildFragment();
            fragment.menuEntity = menu;
            fragments.add(fragment);
        }
        // tabs was changed in place, so notifying the adapter is enough.
        tabAdapter.notifyDataSetChanged();
        // A new pager adapter on each load drops the old pages and returns to page 0.
        viewPager.setAdapter(new AppCenterPagerAdapter(getBaseActivity(), fragments));
        boolean empty = menus.isEmpty();
        emptyView.setText(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_appcenter_no_app));
        // When there are no menus, the text shows and the pager hides; otherwise the reverse. The
        // tab list's visibility is never changed here.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabSelected(int position) {
        // With 3 tabs and position 2, the flags become false, false, true and page 2 shows without
        // a smooth scroll. Tab and page indexes agree because both were built in the same loop.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
        tabAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position, false);
    }
}
