/*
 * Hosts the department tree picker and owns the selection shared by the tree fragment, the
 * colleague screen and the search screen. onCreate reads the mode flags, enterprise id and the
 * four lists from the launching intent, then shows progress while a request chain loads data.
 * whiteList holds picked entries and blackList excluded ones. Every change, whether from the
 * setters or from a child screen's result, ends in refreshSelection, so the shown count stays
 * current. submit writes both lists back onto the launching intent and finishes with RESULT_OK.
 */
package com.galveza.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.Rx;
import com.galveza.organizationstructure.adapter.FragmentListAdapter;
import com.galveza.organizationstructure.fragment.OrgStructureSelectFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * Picks departments, roles and colleagues from the organisation tree (OrgServiceUtil.navigateOrgPage):
 * hosts OrgStructureSelectFragment, takes back what ColleaguesActivity and OrgSearchActivity pick, and
 * returns "whiteList" / "blackList" on confirm.
 */
@Route(path = "/organizationstructure/OrganizationStructureActivity")
public class OrganizationStructureActivity extends BaseActivity {

    /**
     * Request codes for the colleague and search screens. onActivityResult accepts results only
     * for these two codes.
     */
    public static final int REQUEST_COLLEAGUES = 1638;
    public static final int REQUEST_SEARCH = 1656;

    /**
     * Mode flags, read once in onCreate from the extras of the same names and false when those are
     * absent.
     */
    public boolean isFilter;
    public boolean isNeedAssign;
    public boolean canCheck;
    public boolean canCheckRole;
    public boolean canJumpColleagues;
    public boolean orgIsRadio;
    public boolean isRadio;
    public String entId;

    /**
     * In this class these lists are only ever cleared and refilled, never replaced. References to
     * them held elsewhere therefore keep seeing the current selection.
     */
    public List whiteList = new ArrayList<>();
    public List blackList = new ArrayList<>();
    public List rangeWhiteList = new ArrayList<>();
    public List rangeBlackList = new ArrayList<>();
    /** The ranges as the colleague screen is given them (its "rangeWhiteList" and "rangeBlackList"). */
    public List selectedById;
    /**
     * Another name for rangeBlackList, the same list object, assigned in onCreate.
     */
    public List pendingMap;

    /** Plain copies of the tree's nodes by id, filled by the fragment. */
    public final HashMap<Long, Object> parentMap = new HashMap<>();
    /**
     * The first entry serves as the root when the search screen is opened. While the list is
     * empty, search does nothing.
     */
    public final List<OrganizationStructureEntity> entities = new ArrayList<>();

    public Intent intent;
    public OrgStructureSelectFragment orgFragment;
    public ViewPager viewPager;
    public TextView searchBar;
    public TextView selectedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOrganizationStructure);
        intent = getIntent();
        isFilter = intent.getBooleanExtra("isFilter", false);
        isNeedAssign = intent.getBooleanExtra("isNeedAssign", false);
        canCheck = intent.getBooleanExtra("canCheck", false);
        canCheckRole = intent.getBooleanExtra("canCheckRole", false);
        canJumpColleagues = intent.getBooleanExtra("canJumpColleagues", false);
        orgIsRadio = intent.getBooleanExtra("orgIsRadio", false);
        isRadio = intent.getBooleanExtra("isRadio", false);
        entId = !TextUtils.isEmpty(intent.getStringExtra("entId")) ? intent.getStringExtra("entId")
                : (String) Cache.get("CacheKey_USER_ENT_ID");
        addAll(whiteList, intent.getParcelableArrayListExtra("whiteList"));
        addAll(blackList, intent.getParcelableArrayListExtra("blackList"));
        addAll(rangeWhiteList, intent.getParcelableArrayListExtra("rangeWhiteList"));
        addAll(rangeBlackList, intent.getParcelableArrayListExtra("rangeBlackList"));
        // These are aliases, not copies: both fields point at the range lists themselves.
        selectedById = rangeWhiteList;
        pendingMap = rangeBlackList;

        viewPager = findViewById(ViewIds.structurePager);
        searchBar = findViewById(ViewIds.structureSearch);
        selectedText = findViewById(ViewIds.structureSelected);
        findViewById(ViewIds.structureBack).setOnClickListener(v -> onBackPressed());
        findViewById(ViewIds.structureConfirm).setOnClickListener(v -> submit());
        searchBar.setOnClickListener(v -> openSearch());

        showProgress();
        // Excluded colleagues without names get them first; the tree comes after, either way.
        Rx.req(Observable.just("").flatMap(new MemberLoadMapper(this))).subscribe(new OrgStructureCallback(this));
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * A missing extra leaves the list as it was, which is empty at creation, instead of failing.
     */
    private static void addAll(List into, ArrayList<Parcelable> from) {
        if (from != null) {
            into.addAll(from);
        }
    }

    /** The department tree as the only page. */
    public void setupViewPager() {
        // orgFragment stays null until this runs. That is why onActivityResult checks it before
        // pushing the selection into the fragment.
        orgFragment = new OrgStructureSelectFragment(entId, isNeedAssign);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(orgFragment);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.fragments = fragments;
        viewPager.setAdapter(adapter);
    }

    public void setWhiteList(List list) {
        // Passing whiteList itself skips the copy. Clearing it first would also empty the source
        // and leave nothing to add back.
        if (list != whiteList) {
            whiteList.clear();
            whiteList.addAll(list);
        }
        refreshSelection();
    }

    public void setBlackList(List list) {
        if (list != blackList) {
            blackList.clear();
            blackList.addAll(list);
        }
        refreshSelection();
    }

    /** Shows how many entries are picked. */
    public void refreshSelection() {
        // Counts every entry in whiteList, departments and colleagues alike. Three entries, for
        // example, put 3 into the format.
        selectedText.setText(String.format(AppResourceUtils.getResourceString(this, OrgStrings.selectedCountFormat), whiteList.size()));
    }

    /** The search bar shows only while there is a tree to search in. */
    public void updateSearchBarAsync(boolean empty) {
        searchBar.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Searches the colleagues of the whole tree (below its first root). */
    private void openSearch() {
        if (entities.isEmpty()) {
            return;
        }
        // The search is rooted at the first node in entities, with its id and type, and receives
        // all four lists to mark results the way the tree does. quickSelect is not sent, so the
        // search runs in tree mode.
        Intent search = new Intent(this, OrgSearchActivity.class);
        search.putExtra("isRadio", isRadio);
        search.putExtra("id", String.valueOf(entities.get(0).getId()));
        search.putExtra("entId", entId);
        search.putExtra("type", entities.get(0).getType());
        search.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
        search.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
        search.putParcelableArrayListExtra("rangeWhiteList", (ArrayList<? extends Parcelable>) rangeWhiteList);
        search.putParcelableArrayListExtra("rangeBlackList", (ArrayList<? extends Parcelable>) rangeBlackList);
        startActivityForResult(search, REQUEST_SEARCH);
    }

    public void submit() {
        // Because this writes onto the launching intent, the caller gets its original extras back
        // as well, with the two list extras replaced.
        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The colleague and search screens hand back the whole selection; "clickSubmit" means they
     * confirmed it, so it is returned at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is ignored unless it is OK, carries data and answers one of the two request
        // codes. A cancelled child screen therefore leaves the selection untouched.
        if (resultCode != RESULT_OK || data == null
                || requestCode != REQUEST_COLLEAGUES && requestCode != REQUEST_SEARCH) {
            return;
        }
        ArrayList<Parcelable> white = data.getParcelableArrayListExtra("whiteList");
        ArrayList<Parcelable> black = data.getParcelableArrayListExtra("blackList");
        // The child's lists replace the current ones entirely. A missing extra leaves that list
        // empty.
        whiteList.clear();
        addAll(whiteList, white);
        blackList.clear();
        addAll(blackList, black);
        if (orgFragment != null) {
            // The fragment keeps its own copies: selectedColleagues gets the picked entries and
            // colleagueList the excluded ones. The fragment then recomputes its select states and
            // redraws.
            orgFragment.selectedColleagues.clear();
            orgFragment.selectedColleagues.addAll(whiteList);
            orgFragment.colleagueList.clear();
            orgFragment.colleagueList.addAll(blackList);
            orgFragment.refreshSelectState();
            orgFragment.adapter.notifyDataSetChanged();
        }
        refreshSelection();
        if (data.getBooleanExtra("clickSubmit", false)) {
            submit();
        }
    }
}
