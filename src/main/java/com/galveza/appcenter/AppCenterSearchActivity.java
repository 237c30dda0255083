/*
 * Runs a live app search. Each non-empty text change sends a search request for the cached
 * enterprise id, and SearchResultCallback later fills the shared searchResults list and switches
 * between the expandable list and the empty layout. Clearing the text resets the list locally
 * without a request. Tapping a child routes to that app's link. The public view and list fields
 * are read by the callback, so onCreate must assign them before any text change fires.
 */
package com.galveza.appcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.appcenter.adapter.SearchResultAdapter;
import com.galveza.appcenter.api.AppCenterApi;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.navigate.SearchResultCallback;
import com.galveza.export.router.RouterServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class AppCenterSearchActivity extends BaseActivity {
    public ExpandableListView listView;
    public SearchSuperView searchView;
    public SearchResultAdapter adapter;
    /**
     * Owned here but filled by SearchResultCallback. The child click handler indexes into it, so
     * it has to be the same list the adapter displays.
     */
    public final List<AppCenterAppItemEntity> searchResults = new ArrayList<>();
    public RelativeLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_appcenter_activity_search,getString(R.string.qy_resource_search));
        searchView = (SearchSuperView) findViewById(R.id.app_center_search);
        listView = (ExpandableListView) findViewById(R.id.app_center_search_expandablelistview);
        emptyLayout = (RelativeLayout) findViewById(R.id.app_center_search_empty_layout);
        // A null group indicator removes the default expand arrow. Groups cannot be collapsed
        // anyway, because group clicks are consumed below.
        listView.setGroupIndicator(null);
        adapter = new SearchResultAdapter(this);
        listView.setAdapter(adapter);
        setupListeners();
    }

    public final void setupListeners() {
        searchView.editText.requestFocus();
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query hides the spinner, drops old results and shows the now-empty list
                // instead of the empty layout. No API call is made.
                if (s.toString().isEmpty()) {
                    searchView.hideSearching();
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                searchView.showSearching();
                // The enterprise id is read from the shared cache under a fixed key and cast to
                // String. The callback holds this activity so that it can update the views and the
                // result list.
                AppCenterApi.searchApps((String) Cache.get("CacheKey_USER_ENT_ID"), s.toString(),new SearchResultCallback(AppCenterSearchActivity.this));
            }
        });
        searchView.setOnStatusChangeListener(this::onSearchStatusChanged);
        // Returning true consumes every group click, so the groups expanded by the callback stay
        // open.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        listView.setOnChildClickListener(this::onChildItemClick);
    }

    private void onSearchStatusChanged(boolean searchStatus) {
        // A false status means the search view left search mode, which closes the whole screen.
        if (!searchStatus) {
            finish();
        }
    }

    // 模块内容跳转
    private boolean onChildItemClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // groupPosition indexes searchResults and childPosition indexes that group's children.
        // Returning false leaves default child-click handling in place.
        AppCenterAppItemEntity appItemEntity = searchResults.get(groupPosition).getChildren().get(childPosition);
        RouterServiceUtil.getAppCenterJumpService().activityJump(appItemEntity.getLink(),appItemEntity.getName());
        return false;
    }

    @Override
    public void finish() {
        // Finishes without the base exit animation, then plays only search_out as the closing
        // transition (enter animation 0).
        finishWithNoAnim();
        overridePendingTransition(0, R.anim.search_out);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        // Both bars take the main background color. Dark status-bar icons are used only when the
        // app is not in night mode.
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(R.color.bg_main)
            .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
            .navigationBarColor(R.color.bg_main).init();
    }
}
