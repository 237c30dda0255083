/*
 * Runs a paged name search for colleagues below one node of the tree and marks which results are
 * picked. onCreate reads the node id, type, enterprise id and the four lists from the launching
 * intent, copies the tree cache into entityMap, and wires the list, search box and submit button
 * to helper listeners. Each load posts keyword, page and limit to the enterprise's search
 * endpoint. Successful pages are appended to results, after which refreshData recomputes every
 * result's select state. In tree mode that state comes from whiteMap and blackMap, which are
 * rebuilt from the lists on every call.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.organizationstructure.adapter.ColleagueSelectAdapter;
import com.galveza.organizationstructure.proce.interfImpl.OrgColleaguesListParser;
import com.galveza.organizationstructure.utils.OrgCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the colleagues below one department (or role) by name and picks them: against the white and
 * black lists of the tree, or, in quick-select mode, as a flat list. Leaving the search hands the lists
 * back (SearchStatusListener, OrgSearchSubmitListener).
 */
public class OrgSearchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    public Intent intent;
    public SearchSuperView searchView;
    public AYSwipeRecyclerView recyclerView;
    public ColleagueSelectAdapter adapter;

    public boolean quickSelect;
    public boolean radioMode;
    public String targetId;
    public String enterpriseId;
    public String extraType;
    /**
     * Every load reads these two fields. While keywordEmpty is true no request is sent, and the
     * list is told at once that the load has finished.
     */
    public String keyword = "";
    public boolean keywordEmpty = true;
    /**
     * pageIndex is the last page loaded successfully. It moves only in onSuccess, so a failed
     * next-page load asks for the same page again.
     */
    public int pageIndex = 1;
    public int pageSize = 20;

    /**
     * results is the list the adapter was built with. It is filled in place, so clear and addAll
     * here change what the list shows after notifyDataSetChanged.
     */
    public List<OrgColleaguesEntity> results = new ArrayList<>();
    /**
     * quickList is handed to the adapter as its selectedList, so the adapter and this activity
     * work on one list object in quick-select mode.
     */
    public List<OrgColleaguesEntity> quickList = new ArrayList<>();
    public List whiteList = new ArrayList<>();
    public List blackList = new ArrayList<>();
    public List rangeWhiteList = new ArrayList<>();
    public List rangeBlackList = new ArrayList<>();
    /** The tree's nodes by id, to walk a colleague's departments upwards. */
    public HashMap<Long, Object> entityMap = new HashMap<>();
    /** Departments by id, colleagues by "id_parentId". */
    public Map<String, Object> whiteMap = new HashMap<>();
    public Map<String, Object> blackMap = new HashMap<>();
    public Map<String, Object> cacheMap = new HashMap<>();
    public Map<String, Object> tempMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOrgSearch);
        intent = getIntent();
        quickSelect = intent.getBooleanExtra("quickSelect", false);
        radioMode = intent.getBooleanExtra("isRadio", false);
        targetId = intent.getStringExtra("id");
        extraType = intent.getStringExtra("type");
        // A non-empty entId extra wins. Otherwise the enterprise id is read from the cache.
        enterpriseId = !TextUtils.isEmpty(intent.getStringExtra("entId")) ? intent.getStringExtra("entId")
                : (String) Cache.get("CacheKey_USER_ENT_ID");
        addAll(whiteList, intent.getParcelableArrayListExtra("whiteList"));
        addAll(blackList, intent.getParcelableArrayListExtra("blackList"));
        addAll(rangeWhiteList, intent.getParcelableArrayListExtra("rangeWhiteList"));
        addAll(rangeBlackList, intent.getParcelableArrayListExtra("rangeBlackList"));
        // putAll copies the cache's mappings as they are now. Nodes added to the cache later are
        // not seen by the upward walks below.
        entityMap.putAll(OrgCacheUtils.instance.entityMap);

        searchView = findViewById(ViewIds.orgSearchView);
        recyclerView = findViewById(ViewIds.orgSearchList);
        adapter = new ColleagueSelectAdapter(results, this, quickSelect);
        adapter.selectedList = quickList;
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.setOnItemClickListener(new OrgSearchItemClickListener(this));
        searchView.setOnStatusChangeListener(new SearchStatusListener(this));
        searchView.editText.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(ViewIds.orgSearchSubmit).setOnClickListener(new OrgSearchSubmitListener(this));
        searchView.showSearching();
        // The keyboard runnable is posted with a 200 ms delay instead of running directly from
        // onCreate.
        mHandler.postDelayed(new OrgSearchShowKeyboardRunnable(this), 200);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private static void addAll(List into, List from) {
        if (from != null) {
            into.addAll(from);
        }
    }

    /**
     * Sets the flag that loadSearchResults checks first. While it is true, every load ends
     * immediately without a request.
     */
    public static void setKeywordEmpty(OrgSearchActivity activity, boolean empty) {
        activity.keywordEmpty = empty;
    }

    @Override
    public void loadFirst() {
        loadSearchResults(true);
    }

    @Override
    public void loadNext() {
        loadSearchResults(false);
    }

    /** A page of the colleagues below targetId whose name holds the keyword; refresh starts over. */
    public void loadSearchResults(boolean refresh) {
        if (keywordEmpty) {
            recyclerView.onFinishRequest(false, false);
            return;
        }
        final String searched = keyword;
        // A refresh always asks for page 1. Otherwise it asks for the page after the last loaded
        // one, so pageIndex 2 gives page 3.
        final int page = refresh ? 1 : pageIndex + 1;
        // The endpoint is scoped to the enterprise. With enterpriseId 42, for example, the path
        // holds space-42/ before the search path.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + enterpriseId + "/" + BaseInfo.REQ_SEARCH_MEMBER_BY_NODE;
        RequestParams params = new RequestParams();
        params.add("id", targetId);
        // A missing type is sent as an empty string rather than left out.
        params.add("type", extraType == null ? "" : extraType);
        params.add("keyword", searched);
        params.add("page", String.valueOf(page));
        params.add("limit", String.valueOf(pageSize));
        Rx.req(RxHttpManager.post(url, params), new OrgColleaguesListParser()).subscribe(new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> data) {
                // an answer to an older keyword is dropped
                if (!searched.equals(keyword) || keywordEmpty) {
                    return;
                }
                // Only an answer for the current keyword reaches this point. It advances pageIndex
                // and, on refresh, replaces the earlier results.
                pageIndex = page;
                if (refresh) {
                    results.clear();
                }
                results.addAll(data);
                refreshData();
                // More pages are assumed while a page comes back full. With pageSize 20, a page of
                // 20 rows keeps loading enabled and a page of 7 rows ends it.
                recyclerView.onFinishRequest(false, data.size() >= pageSize);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failure leaves results and pageIndex unchanged.
                recyclerView.onFinishRequest(true, false);
            }
        });
    }

    /** Marks the results picked: in quick-select by the flat list, else by the lists and their departments. */
    public void refreshData() {
        // In quick-select mode a result is picked only when its id appears in quickList.
        // Departments and the white and black lists play no part.
        if (quickSelect) {
            List<String> ids = new ArrayList<>();
            for (OrgColleaguesEntity person : quickList) {
                ids.add(person.getId());
            }
            for (OrgColleaguesEntity entity : results) {
                entity.setSelectState(ids.contains(entity.getId()) ? 1 : 0);
            }
        } else {
            // The maps are rebuilt on every call, so they always reflect the current whiteList and
            // blackList.
            rebuildSelectMaps();
            for (OrgColleaguesEntity entity : results) {
                // Colleagues are keyed by id and parent id. The same person under two departments
                // is therefore picked or excluded separately for each.
                String key = entity.getId() + "_" + entity.getParentId();
                boolean picked;
                if (whiteMap.containsKey(key)) {
                    picked = true;
                } else if (blackMap.containsKey(key)) {
                    picked = false;
                } else {
                    // An unlisted result takes the answer of its nearest listed department. In
                    // radio mode only a direct listing counts. A parent id that is not a number
                    // gives a null lookup, and the result is then not picked.
                    picked = !radioMode && isAllowedByParent(false, (OrganizationStructureEntity) entityMap.get(parseId(entity.getParentId())));
                }
                entity.setSelectState(picked ? 1 : 0);
            }
        }
        recyclerView.notifyDataSetChanged();
    }

    /**
     * Does exactly what refreshData does.
     */
    public void refreshSelectedView() {
        refreshData();
    }

    /**
     * A later entry with the same key replaces an earlier one. Entries must be department nodes or
     * colleague entities, because key casts anything else to OrgColleaguesEntity.
     */
    public void rebuildSelectMaps() {
        whiteMap.clear();
        for (Object item : whiteList) {
            whiteMap.put(key(item), item);
        }
        blackMap.clear();
        for (Object item : blackList) {
            blackMap.put(key(item), item);
        }
    }

    private static String key(Object item) {
        if (item instanceof OrganizationStructureEntity) {
            return String.valueOf(((OrganizationStructureEntity) item).getId());
        }
        OrgColleaguesEntity colleague = (OrgColleaguesEntity) item;
        return colleague.getId() + "_" + colleague.getParentId();
    }

    /**
     * Returns null instead of throwing for an id that is null or not a number, since Long.valueOf
     * raises NumberFormatException for both.
     */
    private static Long parseId(String id) {
        try {
            return Long.valueOf(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The nearest listed department upwards decides; roles never do. */
    public boolean isAllowedByParent(boolean isCurrentNode, OrganizationStructureEntity current) {
        // Example: a colleague sits in department 7, which lies under department 3. With "3" in
        // whiteMap and "7" in neither map, the walk returns true at 3. With "7" in blackMap, it
        // stops at 7 with false. Reaching a node missing from entityMap ends the walk with false.
        if (current == null) {
            return false;
        }
        String id = String.valueOf(current.getId());
        if (!"role".equals(current.getType())) {
            if (whiteMap.containsKey(id)) return true;
            if (blackMap.containsKey(id)) return false;
        }
        return isAllowedByParent(false, (OrganizationStructureEntity) entityMap.get(current.getParent()));
    }

    /** Mirror of isAllowedByParent: whether the nearest listed department upwards excludes. */
    public boolean isBlockedByParent(boolean isCurrentNode, OrganizationStructureEntity current) {
        if (current == null) {
            return false;
        }
        String id = String.valueOf(current.getId());
        if (!"role".equals(current.getType())) {
            if (blackMap.containsKey(id)) return true;
            if (whiteMap.containsKey(id)) return false;
        }
        return isBlockedByParent(false, (OrganizationStructureEntity) entityMap.get(current.getParent()));
    }

    /** Gives each entry the ids of all its departments upwards. */
    public void fillAllParents(List list) {
        for (Object item : list) {
            List<String> parents;
            Object parent;
            if (item instanceof OrganizationStructureEntity) {
                parents = ((OrganizationStructureEntity) item).getAllParents();
                parent = entityMap.get(((OrganizationStructureEntity) item).getParent());
                parents.clear();
                parents.add(String.valueOf(((OrganizationStructureEntity) item).getParent()));
            } else {
                parents = ((OrgColleaguesEntity) item).getAllParents();
                parent = entityMap.get(parseId(((OrgColleaguesEntity) item).getParentId()));
                parents.clear();
                parents.add(((OrgColleaguesEntity) item).getParentId());
            }
            while (parent instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity node = (OrganizationStructureEntity) parent;
                parents.add(String.valueOf(node.getParent()));
                parent = entityMap.get(node.getParent());
            }
        }
    }
}
