/*
 * Sets up a data app's record screen in one of two ways. When the intent asks for app info, which
 * is the default, it fetches the app config and lets InfoActivityConfigCallback finish setup;
 * otherwise it finds the drawer views and calls init at once. The filter pages run inside the
 * drawer: showFilter opens CustomFilterFragment and keeps the caller's result callback,
 * showMoreFilter pushes CustomFilterMoreFragment on the back stack, and filterFinish closes the
 * drawer and hands the rule to the kept callback.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.coreflow.R;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.CustomFilterFragment;
import com.altano.coreflow.customfilter.CustomFilterMoreFragment;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterResultCallback;
import com.galveza.flowbase.model.filter.FilterRule;

import java.util.ArrayList;
import java.util.List;

/**
 * A data app's home: hosts the record list and the filter drawer. Opened by CoreFlowServiceUtil.goInfo.
 */
@Route(path = "/coreflow/info")
public class InfoActivity extends BaseActivity implements FilterCallback {

    public String appId;
    public String labelId;
    public String entId;
    public String params;

    public DrawerLayout drawerLayout;
    public FrameLayout drawerContainer;
    public FilterResultCallback filterResultCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        labelId = intent.getStringExtra("labelId");
        params = intent.getStringExtra("params");
        entId = intent.getStringExtra("entId");
        // An entId missing from the intent falls back to the cached user enterprise id.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        // With app info to load first, the views are set up in InfoActivityConfigCallback.
        if (intent.getBooleanExtra("isNeedLoadAppInfo", true)) {
            showProgress();
            InfoViewHelper.fetchAppBaseConfig(entId, "information", appId, "app", "view", null, null)
                    .subscribe(new InfoActivityConfigCallback(this));
        } else {
            // The drawer fields must be set before any filter call, since showFilter and
            // filterFinish use them directly.
            drawerLayout = (DrawerLayout) findViewById(ViewIds.drawerLayout);
            drawerContainer = (FrameLayout) findViewById(ViewIds.drawerContainer);
            init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the current fragment, the list fragment that init registers
        // with setCurrentFragment.
        Fragment fragment = getActivityCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void init() {
        InfoListFragment listFragment = InfoListFragment.newInstance(entId, appId, labelId, true, false, params);
        setCurrentFragment(listFragment);
        // commitAllowingStateLoss lets the commit go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragmentContainer, listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showFilter(Bundle bundle, FilterResultCallback callback) {
        // Only the latest callback is kept, so filterFinish reports to whichever caller opened the
        // filter last.
        filterResultCallback = callback;
        Fragment fragment = new CustomFilterFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.drawerContainer, fragment).commit();
        drawerLayout.openDrawer(drawerContainer);
    }

    @Override
    public void showMoreFilter(List<Object> mores) {
        // Positional: appId, type, tableId, rule, entId, labelId, selected rules.
        Bundle args = new Bundle();
        args.putString("appId", (String) mores.get(0));
        args.putString("type", (String) mores.get(1));
        args.putString("tableId", (String) mores.get(2));
        args.putParcelable("filterRule", (FilterRule) mores.get(3));
        args.putString("entId", (String) mores.get(4));
        args.putString("labelId", (String) mores.get(5));
        args.putParcelableArrayList("selectRule", (ArrayList<FilterRule>) mores.get(6));
        Fragment fragment = new CustomFilterMoreFragment();
        fragment.setArguments(args);
        // addToBackStack is what lets hideMoreFilter pop back to the filter page in the drawer
        // instead of leaving it empty.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.drawerContainer, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void hideMoreFilter() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void filterFinish(Object rule) {
        drawerLayout.closeDrawer(drawerContainer);
        // With no callback stored, the drawer still closes but no caller is told the result.
        if (filterResultCallback != null) {
            filterResultCallback.onFilterResult(rule);
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
}
