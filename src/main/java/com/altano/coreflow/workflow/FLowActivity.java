/*
 * Hosts a flow list fragment next to a side drawer that holds filter screens. onCreate reads
 * appId, labelId and entId, falling back to the cached user enterprise id. It then either fetches
 * the app base config first, handing the result to AppConfigCallback, or binds the drawer views
 * and calls init at once. Filter fragments use FilterCallback: showFilter stores the result
 * callback and opens the drawer, showMoreFilter stacks a detail filter, and hideMoreFilter pops
 * it. filterFinish closes the drawer and passes the chosen rule to the stored callback.
 */
package com.altano.coreflow.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.FragmentAnimations;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.CustomFilterFragment;
import com.altano.coreflow.customfilter.CustomFilterMoreFragment;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterResultCallback;
import com.galveza.flowbase.model.filter.FilterRule;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/coreflow/flow")
public class FLowActivity extends BaseActivity implements FilterCallback {

    // app 的 id
    public String appId;

    public String labelId;

    public String entId;

    public DrawerLayout drawerLayout;

    public FrameLayout filterContainer;

    public FilterResultCallback filterResultCallback;

    public static final int REQUEST_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CoreFlowResourceIds.resIdLowerT);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        labelId = intent.getStringExtra("labelId");
        entId = intent.getStringExtra("entId");
        // An empty or missing entId is replaced by the value cached under "CacheKey_USER_ENT_ID".
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        //判断是否需要先加载 appInfo的信息
        boolean isNeedLoadAppInfo = intent.getBooleanExtra("isNeedLoadAppInfo", true);

        // Defaults to true when the extra is absent, so the config fetch is the normal path.
        if (isNeedLoadAppInfo) {
            showProgress();
            InfoViewHelper.fetchAppBaseConfig(entId, "workflow", appId, "app",
                    "view", null, null).subscribe(new AppConfigCallback(this));
        } else {
            // The drawer and filter container are looked up here only; showFilter and filterFinish
            // dereference them.
            drawerLayout = (DrawerLayout) findViewById(ViewIds.drawerLayout);
            filterContainer = (FrameLayout) findViewById(ViewIds.filterContainer);
            init();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment the base class records as current, which init sets
        // to the FlowListFragment.
        Fragment fragment = getActivityCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void init() {
        FlowListFragment flowFragment = FlowListFragment.newInstance(
                appId, labelId, entId, true, false);
        setCurrentFragment(flowFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragmentContainer, flowFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showFilter(Bundle bundle, FilterResultCallback callback) {
        // Only the latest callback is kept; each call replaces the previous one.
        filterResultCallback = callback;
        Fragment fragment = new CustomFilterFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.filterContainer, fragment).commit();
        drawerLayout.openDrawer(filterContainer);
    }

    @Override
    public void showMoreFilter(List<Object> mores) {
        // The list is read by position: appId, type, tableId, rule, entId, labelId and selected
        // rules at indexes 0 to 6. A shorter list or another order fails on get or on the casts.
        String appId = (String) mores.get(0);
        String type = (String) mores.get(1);
        String tableId = (String) mores.get(2);
        FilterRule filterRule = (FilterRule) mores.get(3);
        String entId = (String) mores.get(4);
        String labelId = (String) mores.get(5);
        ArrayList<FilterRule> selectRules = (ArrayList<FilterRule>) mores.get(6);

        Fragment fragment = new CustomFilterMoreFragment();
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("appId", appId);
        args.putString("type", type);
        args.putString("tableId", tableId);
        args.putParcelable("filterRule", filterRule);
        args.putString("labelId", labelId);
        args.putParcelableArrayList("selectRule", selectRules);

        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(FragmentAnimations.enter,
                        FragmentAnimations.exit, FragmentAnimations.popEnter, FragmentAnimations.popExit)
                .replace(ViewIds.filterContainer, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void hideMoreFilter() {
        // Pops synchronously, so the previous filter fragment is visible when this returns.
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void filterFinish(Object rule) {
        // The drawer closes even when no callback was stored; the rule is then dropped.
        drawerLayout.closeDrawer(filterContainer);
        if (filterResultCallback != null) {
            filterResultCallback.onFilterResult(rule);
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

}
