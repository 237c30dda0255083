/*
 * Builds a tabbed mention picker with one overview fragment and one paged fragment for each
 * enabled kind. All fragments are added hidden to one container, and switching tabs hides the
 * visible one and shows the next. addTab fills the tab strip, the fragments list and categoryTabs
 * in the same call, so a tab index, a list index and a categoryTabs value always agree.
 * showFragment moves the view, the selected tab and the current search text to a fragment
 * together. The fragments and the search adapter's row clicks all edit the one selectedItems list.
 */
package com.galveza.organizationstructure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.galveza.export.org.OrgRouterTable;
import com.galveza.organizationstructure.adapter.DiscussAtSearchAdapter;
import com.galveza.organizationstructure.fragment.DiscussAtOverviewFragment;
import com.galveza.organizationstructure.fragment.DiscussAtPagedFragment;
import com.galveza.organizationstructure.fragment.OrganizationBaseFragment;
import com.galveza.organizationstructure.models.search.DiscussAtMoreItem;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Picks whom a discussion comment mentions: a search over contacts and, where the discussion allows them,
 * chat groups ("hasGroup") and role groups ("hasRole"); a tab with the first rows of each kind and one tab per
 * kind. The picked rows go back in "whiteList"; "all participants" (id: the extra "appId") ends it at once.
 */
@Route(path = OrgRouterTable.PATH_PAGE_QUICK_SELECT_MEMBER)
public class QuickSelectMember2Activity extends BaseActivity
        implements BaseRecyclerAdapter.OnItemClickListener, DiscussAtSearchAdapter.SelectListener {

    /**
     * Enterprise id passed to every filter call. It comes from the "entId" extra, or from the
     * cached user enterprise id when that extra is absent or empty.
     */
    public String entId;
    public SearchSuperView searchView;
    public TabLayout tabLayout;
    public View selectedLayout;
    public TextView selectedCountText;
    /**
     * Indexed by tab position, because addTab appends here in the same order it adds tabs.
     */
    public final List<OrganizationBaseFragment> fragments = new ArrayList<>();
    /**
     * Passed by reference to every fragment and edited by the adapter's row clicks, so all tabs
     * see one selection.
     */
    public final List<BaseDiscusAtSearchItem> selectedItems = new ArrayList<>();
    /** The tab of each kind of the "more" rows (1 contacts, 2 chat groups, 3 role groups). */
    private final int[] categoryTabs = {-1, -1, -1, -1};
    /**
     * Index into fragments of the one now visible. It stays -1 until the first showFragment call,
     * so that first call hides nothing.
     */
    private int shownFragment = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityQuickSelect);
        entId = getIntent().getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        // Both flags default to false, so without them only the overview and contacts tabs exist.
        boolean hasGroup = getIntent().getBooleanExtra("hasGroup", false);
        boolean hasRole = getIntent().getBooleanExtra("hasRole", false);

        searchView = findViewById(ViewIds.quickSelectSearch);
        tabLayout = findViewById(ViewIds.quickSelectTabs);
        selectedLayout = findViewById(ViewIds.quickSelectSelectedLayout);
        selectedCountText = findViewById(ViewIds.quickSelectSelectedCount);
        selectedCountText.setOnClickListener(new QuickSelectMoreClickListener(this));
        findViewById(ViewIds.quickSelectConfirm).setOnClickListener(new QuickSelectConfirmListener(this));
        searchView.setOnStatusChangeListener(new QuickSelectStatusListener(this));

        // Category 0 is the overview, and it alone gets the "appId" extra and the two flags.
        addTab(AppResourceUtils.getResourceString(this, R.string.qy_org_quick_select_all), 0,
                new DiscussAtOverviewFragment(searchView, this, this, selectedItems,
                        getIntent().getStringExtra("appId"), hasGroup, hasRole));
        addTab("联系人", 1, new DiscussAtPagedFragment("联系人", searchView, this, this, selectedItems));
        if (hasGroup) {
            addTab("群组", 2, new DiscussAtPagedFragment("群组", searchView, this, this, selectedItems));
        }
        if (hasRole) {
            addTab("角色组", 3, new DiscussAtPagedFragment("角色组", searchView, this, this, selectedItems));
        }
        // Fragments are added once and later only hidden or shown, so each keeps its state across
        // tab switches. commitNow attaches them before showFragment runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (OrganizationBaseFragment fragment : fragments) {
            transaction.add(ViewIds.quickSelectContainer, fragment).hide(fragment);
        }
        transaction.commitNow();
        // Runs before the tab listener is registered, so selecting tab 0 here does not reach that
        // listener.
        showFragment(0);
        tabLayout.addOnTabSelectedListener(new QuickSelectTabListener(this));

        // skipInitialValue drops the text already in the box at subscribe time, and debounce waits
        // for 300 ms without a change. debounce emits on RxJava's computation scheduler, so values
        // are moved back to the main thread before they touch views.
        RxTextView.textChanges(searchView.editText)
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuickSelectSearchCallback(this));
        searchView.editText.requestFocus();
    }

    private void addTab(String title, int category, OrganizationBaseFragment fragment) {
        // Records the tab index this category will get, before the list grows. For example, with
        // hasGroup false and hasRole true the array ends as {0, 1, -1, 2}.
        categoryTabs[category] = fragments.size();
        fragments.add(fragment);
        // Passing false keeps the new tab unselected; showFragment selects the first one.
        tabLayout.addTab(tabLayout.newTab().setText(title), false);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /** Shows the tab's fragment and has it search the text in the box, if any. */
    public void showFragment(int position) {
        // Repeated requests for the visible tab do nothing. Because shownFragment is updated
        // before tab.select(), a call made back into this method by that selection returns here.
        if (position == shownFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownFragment >= 0) {
            transaction.hide(fragments.get(shownFragment));
        }
        transaction.show(fragments.get(position)).commitNow();
        shownFragment = position;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Selects the tab only when it is not already selected, so a switch made from code, such
        // as from a more row, also moves the tab strip.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        String text = searchView.editText.getText().toString();
        // With an empty box, the newly shown fragment keeps whatever it showed before.
        if (!TextUtils.isEmpty(text)) {
            fragments.get(position).filter(entId, text);
        }
    }

    /** A "more" row opens the tab of its kind; the other rows are picked by the adapter. */
    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        Object item = view.getTag();
        if (item instanceof DiscussAtMoreItem) {
            // getCategory must be 0 to 3 to index categoryTabs. A kind whose tab was not added
            // reads -1, so the click is ignored.
            int tab = categoryTabs[((DiscussAtMoreItem) item).getCategory()];
            if (tab >= 0) {
                closeSoftKeyboard();
                showFragment(tab);
            }
        }
    }
}
