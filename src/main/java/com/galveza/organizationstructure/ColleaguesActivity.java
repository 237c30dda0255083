/*
 * Shows the colleagues under one organization node as a paged, pull-to-refresh list, and marks
 * each one selectable or not using white and black lists that may name both departments and single
 * colleagues. onCreate reads the node id, enterprise id, mode flags and four lists from the
 * launching intent. loadFirst and loadNext then set the page and call requestColleagues, whose
 * success callback drops range-blacklisted users, sorts the page, merges it into the shared
 * colleagues list and recomputes every row's select state. Select states come from whiteIndex and
 * blackIndex, which are rebuilt from the lists on each pass, and from walking parent links through
 * entityById. The current lists go back as the result on back press, or after a child screen
 * reports a submit.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.adapter.ColleagueAdapter;
import com.galveza.organizationstructure.adapter.SearchResultAdapter;
import com.galveza.organizationstructure.proce.interfImpl.OrgColleaguesListParser;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;
import com.galveza.organizationstructure.utils.OrgCacheUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import app.icon.IconManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColleaguesActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    public String enterpriseId;
    public String targetId;
    public String extraType;
    public boolean needAssign;
    /**
     * One-based page number: loadFirst resets it to 1, loadNext advances it, and a failed later
     * page steps it back.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Total read from the first row of each non-empty filtered page, then compared with pageIndex
     * * pageSize to decide whether more pages exist.
     */
    public int totalCount;

    public Intent intent;
    public AYSwipeRecyclerView recyclerView;
    public ColleagueAdapter colleagueAdapter;
    public SearchResultAdapter indicatorAdapter;

    public TextView titleView;
    public TextView confirmView;
    public View searchView;
    public IconTextView clearButton;
    public IconTextView backButton;
    public TextView selectAllView;
    public ScrollIndicatorView scrollIndicator;

    /**
     * Shared by reference with colleagueAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    public List<OrgColleaguesEntity> colleagues = new ArrayList<>();
    public boolean hasLoaded = false;
    public int selectMode;
    public boolean radioMode;
    /**
     * True while the first page is being fetched, so the success callback replaces the list
     * instead of appending to it.
     */
    public boolean isRefreshing = false;

    /**
     * Both lists may hold OrganizationStructureEntity and OrgColleaguesEntity items. whiteList is
     * also the indicator adapter's item list, so like colleagues it is only changed in place.
     */
    public List whiteList = new ArrayList<>();
    public List blackList = new ArrayList<>();
    /**
     * Both range lists are sent with every request, and entries of rangeBlackList are also used to
     * drop matching users from loaded pages.
     */
    public List rangeWhiteList = new ArrayList<>();
    public List rangeBlackList = new ArrayList<>();
    /**
     * Filled from rangeBlackList on each non-empty page, keyed by plain id, and never cleared; a
     * loaded colleague whose id is a key here is removed.
     */
    public Map<String, Object> selectedById = new HashMap<>();
    /**
     * Organization nodes by id, used to walk from a node or colleague up through its ancestors.
     */
    public HashMap<Long, Object> entityById = new HashMap<>();
    /**
     * Department keys are the id as a string and colleague keys are "id_parentId", so the same
     * person under two departments gets two entries. Both index maps are rebuilt by
     * rebuildSelectionMaps.
     */
    public Map whiteIndex = new HashMap<>();
    public Map blackIndex = new HashMap<>();
    public Map pendingMap;
    public Map cacheMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityColleagues);
        intent = getIntent();
        String title = intent.getStringExtra("title");
        needAssign = intent.getBooleanExtra("isNeedAssign", false);
        targetId = intent.getStringExtra("id");
        // An empty or missing "entId" extra falls back to the value cached under
        // CacheKey_USER_ENT_ID.
        enterpriseId = !TextUtils.isEmpty(intent.getStringExtra("entId")) ? intent.getStringExtra("entId")
                : (String) Cache.get("CacheKey_USER_ENT_ID");
        extraType = intent.getStringExtra("type");
        selectMode = intent.getIntExtra("isSelect", 0);
        radioMode = intent.getBooleanExtra("isRadio", false);

		// Extras are copied into the existing lists rather than assigned, which keeps the
		// instances that the adapters and the result intent share; a missing extra leaves its list
		// empty.
		ArrayList whiteExtra = intent.getParcelableArrayListExtra("whiteList");
		if (whiteExtra != null) {
			whiteList.addAll(whiteExtra);
		}

		ArrayList blackExtra = intent.getParcelableArrayListExtra("blackList");
		if (blackExtra != null) {
			blackList.addAll(blackExtra);
		}

		ArrayList rangeWhiteExtra = intent.getParcelableArrayListExtra("rangeWhiteList");
		if (rangeWhiteExtra != null) {
			rangeWhiteList.addAll(rangeWhiteExtra);
		}

		ArrayList rangeBlackExtra = intent.getParcelableArrayListExtra("rangeBlackList");
		if (rangeBlackExtra != null) {
			rangeBlackList.addAll(rangeBlackExtra);
		}

        // Copies the cached node map's entries so the parent walks below have the tree before any
        // page loads.
        entityById.putAll(OrgCacheUtils.instance.entityMap);

        backButton = findViewById(ViewIds.backButton);
        searchView = findViewById(ViewIds.searchView);
        confirmView = findViewById(ViewIds.confirmView);
        titleView = findViewById(ViewIds.titleView);
        clearButton = findViewById(ViewIds.clearButton);
        clearButton.setText(IconManager.resetLoader().getIcon("清空"));
        titleView.setText(title);

        recyclerView = findViewById(ViewIds.recyclerView);
        colleagueAdapter = new ColleagueAdapter(this);
        colleagueAdapter.entId = enterpriseId;
        colleagueAdapter.colleagues = colleagues;
        recyclerView.setAdapter(colleagueAdapter);

        indicatorAdapter = new SearchResultAdapter(this);
        indicatorAdapter.items = whiteList;
        indicatorAdapter.entId = enterpriseId;

        LinearLayout indicatorLayout = findViewById(ViewIds.indicatorLayout);
        scrollIndicator = findViewById(ViewIds.scrollIndicator);
        scrollIndicator.setAdapter(indicatorAdapter);
        selectAllView = findViewById(ViewIds.selectAllView);

        // Runs before the first load so that blacklisted items have their parent chains and the
        // indicator shows the incoming white list.
        refreshLists();

        findViewById(ViewIds.headView).setBackgroundColor(BaseColorManager.getHeadColor());
        titleView.setTextColor(BaseColorManager.getIconTextColor());
        backButton.setTextColor(BaseColorManager.getIconTextColor());
        confirmView.setTextColor(BaseColorManager.getIconTextColor());
        clearButton.setTextColor(BaseColorManager.getIconTextColor());

        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.setOnItemClickListener(new ColleaguesItemClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));
        searchView.setOnClickListener(new OpenSearchClickListener(this));
        confirmView.setOnClickListener(new SubmitClickListener(this));
        selectAllView.setOnClickListener(new ConfirmClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));

        // Starts the first load only after the refresh listener is registered above.
        recyclerView.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void loadFirst() {
        // Together with isRefreshing, this makes a successful response replace the rows instead of
        // appending page 1 again.
        this.pageIndex = 1;
        this.isRefreshing = true;
        requestColleagues();
    }

    @Override
    public void loadNext() {
        // If this page later fails, onFail decrements pageIndex so the next loadNext asks for the
        // same page again.
        this.pageIndex++;
        this.isRefreshing = false;
        requestColleagues();
    }

    public void requestColleagues() {
        // These values are copied into locals and read once while the params are built below; the
        // callback reads the fields directly when it runs.
        String entId = enterpriseId;
        String id = targetId;
        List checkedList = rangeWhiteList;
        List excludedList = rangeBlackList;
        boolean assignRequired = needAssign;
        int page = pageIndex;
        int limit = pageSize;

        AyResponseCallback<List<OrgColleaguesEntity>> callback = new AyResponseCallback<List<OrgColleaguesEntity>>() {
            @Override
            public void onSuccess(List<OrgColleaguesEntity> data) {
                // A null or empty page leaves colleagues untouched and tells the list there is
                // nothing more to load, even during a refresh.
                if (data == null || data.size() == 0) {
                    mHandler.post(new ToggleViewsRunnable(ColleaguesActivity.this, true));
                    recyclerView.onFinishRequest(false, false);
                    return;
                }

                mHandler.post(new ToggleViewsRunnable(ColleaguesActivity.this, false));
                // Departments are keyed by their numeric id as a string and colleagues by getId(),
                // which matches the plain-id lookup in the filter below.
                if (rangeBlackList != null) {
                    for (Object o : rangeBlackList) {
                        if (o instanceof OrganizationStructureEntity) {
                            selectedById.put(String.valueOf(((OrganizationStructureEntity) o).getId()), o);
                        } else if (o instanceof OrgColleaguesEntity) {
                            selectedById.put(((OrgColleaguesEntity) o).getId(), o);
                        }
                    }
                }

                // Drop colleagues excluded by the range black list
                Iterator<OrgColleaguesEntity> it = data.iterator();
                while (it.hasNext()) {
                    OrgColleaguesEntity next = it.next();
                    if (selectedById.containsKey(next.getId())) {
                        it.remove();
                    }
                }

                // Sorting is per page, so rows from separate pages are not re-sorted together.
                OrgStructureHelper.sortColleagues(data);
                // The filter can empty the page, in which case totalCount keeps its previous
                // value.
                if (data.size() != 0) {
                    totalCount = data.get(0).getCount();
                }

                if (isRefreshing) {
                    colleagues.clear();
                }
                colleagues.addAll(data);

                // Keep the names of already blacklisted colleagues in sync with the loaded data
                if (colleagues.size() != 0 && blackList.size() != 0) {
                    for (OrgColleaguesEntity colleague : colleagues) {
                        int limit = blackList.size();
                        for (int i = 0; i < limit; i++) {
                            Object item = blackList.get(i);
                            if (item instanceof OrgColleaguesEntity) {
                                String key = colleague.getId() + "_" + colleague.getParentId();
                                OrgColleaguesEntity black = (OrgColleaguesEntity) item;
                                String blackKey = black.getId() + "_" + black.getParentId();
                                if (key.equals(blackKey)) {
                                    black.setName(colleague.getName());
                                    blackList.set(i, item);
                                }
                            }
                        }
                    }
                }

                // Must follow the merge, since it recomputes states across all of colleagues,
                // including rows from earlier pages.
                updateSelectStates();
                colleagueAdapter.notifyDataSetChanged();

                hasLoaded = true;
                // More pages remain while the rows requested so far are fewer than the total. With
                // pageSize 20 and totalCount 45, page 2 gives 40 < 45 and allows another load;
                // page 3 gives 60 >= 45 and stops.
                recyclerView.onFinishRequest(false, pageIndex * pageSize >= totalCount ? false : true);
            }

            @Override
            public void onFail(ApiException exception) {
                // Rolling back only later pages lets the next loadNext retry the failed page,
                // while a failed first page stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                    hasLoaded = false;
                }
                recyclerView.onFinishRequest(true, false);
                showToast(exception.message);
            }
        };

        // The enterprise id is part of the path, so it must be set before the first request.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/service_org/organization/popups/users";
        RequestParams params = new RequestParams();

        // Each entry becomes a group of indexed form fields such as "whitelist[0][id]" and
        // "whitelist[0][parent_id]". The index follows the list position, so an entry of neither
        // type is skipped but still uses up its index.
        for (int i = 0; i < checkedList.size(); i++) {
            Object item = checkedList.get(i);
            if (item instanceof OrganizationStructureEntity) {
                params.add("whitelist[" + i + "][id]", String.valueOf(((OrganizationStructureEntity) item).getId()));
                params.add("whitelist[" + i + "][parent_id]", String.valueOf(((OrganizationStructureEntity) item).getParent_id()));
                params.add("whitelist[" + i + "][Type]", ((OrganizationStructureEntity) item).getType());
                params.add("whitelist[" + i + "][checked]", "false");
                params.add("whitelist[" + i + "][type]", ((OrganizationStructureEntity) item).getType());
            } else if (item instanceof OrgColleaguesEntity) {
                params.add("whitelist[" + i + "][id]", ((OrgColleaguesEntity) item).getId());
                params.add("whitelist[" + i + "][parent_id]", ((OrgColleaguesEntity) item).getParentId());
                params.add("whitelist[" + i + "][Type]", ((OrgColleaguesEntity) item).getType());
                params.add("whitelist[" + i + "][checked]", "false");
                params.add("whitelist[" + i + "][type]", ((OrgColleaguesEntity) item).getType());
            }
        }

        // Same encoding as the whitelist loop, under the "blacklist" prefix.
        for (int i = 0; i < excludedList.size(); i++) {
            Object item = excludedList.get(i);
            if (item instanceof OrganizationStructureEntity) {
                params.add("blacklist[" + i + "][id]", String.valueOf(((OrganizationStructureEntity) item).getId()));
                params.add("blacklist[" + i + "][parent_id]", String.valueOf(((OrganizationStructureEntity) item).getParent_id()));
                params.add("blacklist[" + i + "][Type]", ((OrganizationStructureEntity) item).getType());
                params.add("blacklist[" + i + "][checked]", "false");
                params.add("blacklist[" + i + "][type]", ((OrganizationStructureEntity) item).getType());
            } else if (item instanceof OrgColleaguesEntity) {
                params.add("blacklist[" + i + "][id]", ((OrgColleaguesEntity) item).getId());
                params.add("blacklist[" + i + "][parent_id]", ((OrgColleaguesEntity) item).getParentId());
                params.add("blacklist[" + i + "][Type]", ((OrgColleaguesEntity) item).getType());
                params.add("blacklist[" + i + "][checked]", "false");
                params.add("blacklist[" + i + "][type]", ((OrgColleaguesEntity) item).getType());
            }
        }

        params.add("id", id);
        // The flag is sent as "1" or "0".
        params.add("isNeedAssign", assignRequired ? "1" : "0");
        params.add("page", String.valueOf(page));
        params.add("limit", String.valueOf(limit));

        Rx.req(RxHttpManager.post(url, params), new OrgColleaguesListParser()).subscribe(callback);
    }

    public void refreshLists() {
        // Each blacklisted item's parent list is emptied before it is rebuilt, so repeated calls
        // do not append duplicates.
        for (Object item : blackList) {
            List<String> parents;
            if (item instanceof OrganizationStructureEntity) {
                ((OrganizationStructureEntity) item).getAllParents().clear();
                parents = ((OrganizationStructureEntity) item).getAllParents();
            } else if (item instanceof OrgColleaguesEntity) {
                ((OrgColleaguesEntity) item).getAllParents().clear();
                parents = ((OrgColleaguesEntity) item).getAllParents();
            } else {
                continue;
            }
            collectParentIds(parents, item);
        }

        // Receives the blacklist entries with rebuilt parent chains; the indicator adapter then
        // redraws from whiteList, which it shares.
        OrgStructureHelper.fillBlackList(null, whiteList, blackList);
        indicatorAdapter.notifyDataSetChanged();

        // Scrolls the indicator to its right end 100 ms later on the handler, not in the same call
        // as the adapter change.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollIndicator.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

	// Walks up the organization tree and collects every parent id of the given item
	public List collectParentIds(List<String> result, Object item) {
		// Recursion ends on a null item, an item of neither type, or a parent id missing from
		// entityById, and that missing id is still added. Example: a colleague with parent "12",
		// node 12 with parent 3, and node 3 whose parent 0 is not in the map give ["12", "3",
		// "0"], nearest first.
		if (item == null) {
			return result;
		}

		if (item instanceof OrganizationStructureEntity) {
			OrganizationStructureEntity entity = (OrganizationStructureEntity) item;
			result.add(String.valueOf(entity.getParent()));
			return collectParentIds(result, entityById.get(entity.getParent()));
		}

		if (item instanceof OrgColleaguesEntity) {
			OrgColleaguesEntity colleague = (OrgColleaguesEntity) item;
			result.add(String.valueOf(colleague.getParentId()));
			// Long.valueOf throws NumberFormatException if the colleague's parent id is not
			// numeric.
			return collectParentIds(result, entityById.get(Long.valueOf(colleague.getParentId())));
		}

		return result;
	}

	/**
	 * Walks from current toward the root and returns the verdict of the nearest non-role node
	 * found in either index: true for blackIndex, false for whiteIndex, and false when the walk
	 * runs out. Black is checked first, so a node in both counts as black. Example: with
	 * blackIndex holding "3" and nothing for node 12, starting at 12 whose parent is 3 returns
	 * true.
	 */
	public boolean isBlackSelected(boolean isCurrentNode, OrganizationStructureEntity current) {
		if (current == null) {
			return false;
		}

		// Role nodes never decide the result; the walk simply continues past them to their parent.
		if (blackIndex.containsKey(String.valueOf(current.getId())) && !current.getType().equals("role")) {
			return true;
		}

		if (whiteIndex.containsKey(String.valueOf(current.getId())) && !current.getType().equals("role")) {
			return false;
		}

		return isBlackSelected(false, (OrganizationStructureEntity) entityById.get(current.getParent()));
	}

	/**
	 * Mirror of isBlackSelected: the nearest non-role ancestor in whiteIndex gives true, one in
	 * blackIndex gives false, and white wins when a node is in both.
	 */
	public boolean isWhiteSelected(boolean isCurrentNode, OrganizationStructureEntity current) {
		if (current == null) {
			return false;
		}

		if (whiteIndex.containsKey(String.valueOf(current.getId())) && !current.getType().equals("role")) {
			return true;
		}

		if (blackIndex.containsKey(String.valueOf(current.getId())) && !current.getType().equals("role")) {
			return false;
		}

		return isWhiteSelected(false, (OrganizationStructureEntity) entityById.get(current.getParent()));
	}

	/**
	 * Uses the same walk and order as isWhiteSelected, and updateSelectStates uses this method to
	 * decide whether a colleague inherits a whitelisted ancestor.
	 */
	public boolean isWhiteInherited(boolean isCurrentNode, OrganizationStructureEntity current) {
		if (current == null) {
			return false;
		}

		if (whiteIndex.containsKey(String.valueOf(current.getId())) && !current.getType().equals("role")) {
			return true;
		}

		if (blackIndex.containsKey(String.valueOf(current.getId())) && !current.getType().equals("role")) {
			return false;
		}

		return isWhiteInherited(false, (OrganizationStructureEntity) entityById.get(current.getParent()));
	}

    /**
     * Both maps are cleared first so that removed list entries stop affecting states; items of any
     * other type are ignored.
     */
    public void rebuildSelectionMaps() {
        whiteIndex.clear();
        for (Object item : whiteList) {
            if (item instanceof OrganizationStructureEntity) {
                whiteIndex.put(String.valueOf(((OrganizationStructureEntity) item).getId()), item);
            } else if (item instanceof OrgColleaguesEntity) {
                whiteIndex.put(((OrgColleaguesEntity) item).getId() + "_" + ((OrgColleaguesEntity) item).getParentId(), item);
            }
        }

        blackIndex.clear();
        for (Object item : blackList) {
            if (item instanceof OrganizationStructureEntity) {
                blackIndex.put(String.valueOf(((OrganizationStructureEntity) item).getId()), item);
            } else if (item instanceof OrgColleaguesEntity) {
                blackIndex.put(((OrgColleaguesEntity) item).getId() + "_" + ((OrgColleaguesEntity) item).getParentId(), item);
            }
        }
    }

	/**
	 * Only states 1 and 0 are ever set. Outside radio mode, a selectMode other than 0 to 3 leaves
	 * the states as they were.
	 */
	public void updateSelectStates() {
        rebuildSelectionMaps();

        // Radio mode looks only at the colleague's own "id_parentId" key, so department entries
        // select no one.
        if (radioMode) {
            for (OrgColleaguesEntity colleague : colleagues) {
                if (whiteIndex.containsKey(colleague.getId() + "_" + colleague.getParentId())) {
                    colleague.setSelectState(1);
                } else {
                    colleague.setSelectState(0);
                }
            }
        } else if (selectMode == 1 || selectMode == 2) {
            // In modes 1 and 2 a colleague is set to 0 only when blocked and otherwise gets 1.
            // Blocked means its own key or its department is blacklisted, or the department's
            // nearest decided ancestor is black, while neither the department nor the colleague
            // key is whitelisted. Example: colleague 7 in department 12, whose parent 3 is in
            // blackIndex, with whiteIndex empty, gets 0.
            for (OrgColleaguesEntity colleague : colleagues) {
                if ((blackIndex.containsKey(colleague.getId() + "_" + colleague.getParentId())
                        || blackIndex.containsKey(colleague.getParentId())
                        || isBlackSelected(false, (OrganizationStructureEntity) entityById.get(Long.valueOf(colleague.getParentId()))))
                        && !whiteIndex.containsKey(colleague.getParentId())
                        && !whiteIndex.containsKey(colleague.getId() + "_" + colleague.getParentId())) {
                    colleague.setSelectState(0);
                } else {
                    colleague.setSelectState(1);
                }
            }
        } else if (selectMode == 0 || selectMode == 3) {
            // In modes 0 and 3 the result is 1 exactly when neither the colleague key nor its
            // department is blacklisted directly, and either one is whitelisted directly or
            // isWhiteInherited finds a white ancestor from the department upward; everything else
            // gets 0. Example: department 12 under whitelisted node 3, with no black entries,
            // gives 1.
            for (OrgColleaguesEntity colleague : colleagues) {
                if (!(whiteIndex.containsKey(colleague.getId() + "_" + colleague.getParentId())
                        || whiteIndex.containsKey(colleague.getParentId()))
                        || blackIndex.containsKey(colleague.getParentId())
                        || blackIndex.containsKey(colleague.getId() + "_" + colleague.getParentId())) {
                    if (blackIndex.containsKey(colleague.getParentId())
                            || blackIndex.containsKey(colleague.getId() + "_" + colleague.getParentId())
                            || !isWhiteInherited(false, (OrganizationStructureEntity) entityById.get(Long.valueOf(colleague.getParentId())))) {
                        colleague.setSelectState(0);
                    } else {
                        colleague.setSelectState(1);
                    }
                } else {
                    colleague.setSelectState(1);
                }
            }
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only results for request code 1656 are handled, and a list extra that is absent keeps
        // the current list.
        if (requestCode == 1656) {
            ArrayList white = data.getParcelableArrayListExtra("whiteList");
            if (white != null) {
                whiteList.clear();
                whiteList.addAll(white);
            }

            ArrayList black = data.getParcelableArrayListExtra("blackList");
            if (black != null) {
                blackList.clear();
                blackList.addAll(black);
            }

            // States are recomputed before redrawing, and refreshLists then rebuilds the parent
            // chains for the new blacklist.
            updateSelectStates();
            colleagueAdapter.notifyDataSetChanged();
            refreshLists();

            // When the child screen reports a submit, the updated lists are forwarded as this
            // screen's result and this screen closes too.
            if (data.getBooleanExtra("clickSubmit", false)) {
                // The launching intent is reused as the result, so its original extras travel back
                // along with the lists.
                intent.putExtra("clickSubmit", true);
                intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
                intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out still returns RESULT_OK with the current lists, so selections made here are
        // kept.
        intent.putParcelableArrayListExtra("whiteList", (ArrayList) whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList) blackList);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
