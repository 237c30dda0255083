/*
 * Loads the organization nodes of a space over HTTP and turns them, on a background task, into a
 * leveled tree that a ListView shows through OrganizationStructureAdapter. The task applies the
 * activity's range lists: entries from rangeBlackList and their descendants are dropped, and when
 * rangeWhiteList is not empty only its nodes, their descendants (not below a listed role) and the
 * ancestors they need are kept, with those ancestors shown but not checkable. refreshSelectState
 * then sets each node's select state from the whiteList and blackList copies, and the top rows of
 * the tree go to the adapter. The recursive helpers fill whichever map or list field the caller
 * has just reset.
 */
package com.galveza.organizationstructure.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.adapter.OrganizationStructureAdapter;
import com.galveza.organizationstructure.proce.interf.OrgGroupApi;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureListParser;
import com.galveza.organizationstructure.utils.EntityComparator;
import com.galveza.organizationstructure.utils.LevelComparator;
import com.galveza.organizationstructure.utils.OrgCacheUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrgStructureSelectFragment extends BaseFragment {
	/**
	 * Every node kept after range filtering, sorted by level and with levels set. The select-state
	 * code uses 0 and 1 as plain unchecked and checked, and 2 and 3 for mixed subtrees.
	 */
	public List<OrganizationStructureEntity> entities = new ArrayList<>();
	/**
	 * Rows the adapter actually shows: the level-0 nodes, plus the children of the single root
	 * when there is only one.
	 */
	public List<OrganizationStructureEntity> expandedList = new ArrayList<>();

	public boolean canCheckNodes = true;
	public boolean canCheckRoles = true;
	public boolean canJumpColleagues = true;
	public boolean colleaguesEnabled = false;
	public boolean readOnly = false;

	public NodeLoadTask loadTask;
	public OrganizationStructureActivity activity;
	public OrganizationStructureAdapter adapter;
	public ListView listView;
	/**
	 * Raw map from id to each OrganizationStructureEntity in selectedColleagues.
	 * rebuildColleagueMaps rebuilds it from scratch, and it must exist before refreshSelectState
	 * looks it up.
	 */
	public Map selectedEntityMap;
	/**
	 * Same as selectedEntityMap, but built from colleagueList.
	 */
	public Map colleagueMap;

	public String spaceId;
	public List selectedColleagues = new ArrayList<>();
	public List colleagueList = new ArrayList<>();
	public Map<Long, OrganizationStructureEntity> selectedChildMap;
	public Map<Long, OrganizationStructureEntity> unselectedChildMap;
	public List<OrganizationStructureEntity> selectedChildList = new ArrayList<>();
	public List<OrganizationStructureEntity> unselectedChildList = new ArrayList<>();
	public View emptyView;
	public Map<Long, OrganizationStructureEntity> parentEntityMap;
	public List preselectedColleagues = new ArrayList<>();
	public List preselectedEntities = new ArrayList<>();
	/**
	 * Ids allowed by the range whitelist. Its nodes are kept, and its OrgColleaguesEntity items
	 * add their parent node.
	 */
	public Map<Long, Object> colleagueParentMap = new HashMap<>();
	/**
	 * Ids excluded by the range blacklist, including every descendant of an excluded node.
	 */
	public Map<Long, Object> disabledMap = new HashMap<>();
	/**
	 * Holds every loaded node. The task prunes a different list object, so removals there do not
	 * touch this one.
	 */
	public List<OrganizationStructureEntity> dataList = new ArrayList<>();
	/**
	 * Id to a stripped copy (id, parents, type, name) of each loaded node, filled in the
	 * background task.
	 */
	public HashMap<Long, Object> entityCache;

	/**
	 * Never cleared in the shown code, so a node collapsed once is skipped on later calls.
	 */
	public List<OrganizationStructureEntity> visitedList = new ArrayList<>();

	/**
	 * Collapses every descendant of the nodes in checkedList. For example, checked node 1
	 * collapses child 4, and the recursive call then reaches 4's child 9 as well.
	 */
	public void collapseUnchecked(List<OrganizationStructureEntity> checkedList, List<OrganizationStructureEntity> entities) {
		for (int i = 0; i < checkedList.size(); i++) {
			OrganizationStructureEntity entity = checkedList.get(i);
			for (OrganizationStructureEntity e : entities) {
				if (entity.getId() == e.getParent()) {
					if (entities.contains(e) && !visitedList.contains(e)) {
						e.setExpand(false);
						visitedList.add(e);
						// The recursion walks visitedList by index while it grows, so nodes just
						// added are visited too. The contains check stops the same node from being
						// visited twice.
						collapseUnchecked(visitedList, entities);
					}
				}
			}
		}
	}

	/**
	 * Must be assigned before collectAncestors runs. The read-only branch of refreshSelectState
	 * creates it fresh first.
	 */
	public Map<Long, OrganizationStructureEntity> ancestorMap;

	/**
	 * Puts every node reachable through getParentData, whether parent, grandparent or higher, into
	 * ancestorMap by id. A null entity or one with no parents adds nothing.
	 */
	public void collectAncestors(OrganizationStructureEntity entity) {
		if (null != entity && entity.getParentData() != null && entity.getParentData().size() > 0) {
			List<OrganizationStructureEntity> childList = entity.getParentData();
			for (OrganizationStructureEntity e : childList) {
				this.ancestorMap.put(e.getId(), e);
				collectAncestors(e);

			}
		}
	}
    /**
     * Parent id of each shown entity, duplicates included. It is handed to the adapter as
     * expandedIds.
     */
    public List<Long> parentIds = new ArrayList<>();
	/**
	 * Field initializers, including checkable = false further down, run before this body, so the
	 * value passed here is the one that counts.
	 */
	public OrgStructureSelectFragment(String spaceId, boolean checkable) {
		this.spaceId = spaceId;
		this.checkable = checkable;
	}

	/**
	 * Inner, non-static task: doInBackground writes the fragment's fields and the activity's maps
	 * directly, and onPostExecute gives the results to the adapter.
	 */
	public class NodeLoadTask extends AsyncTask {

		/**
		 * A weak reference, so the finished task does not keep a closed activity in memory.
		 * onPostExecute checks it for null.
		 */
		public WeakReference<BaseActivity> activityRef;

		public List<OrganizationStructureEntity> entityList;

		public NodeLoadTask(BaseActivity activity, List<OrganizationStructureEntity> entityList) {
			activityRef = new WeakReference<>(activity);
			this.entityList = entityList;
		}

		@Override
		public Object doInBackground(Object[] params) {
			entityCache = new HashMap<>();
			for (OrganizationStructureEntity e : entityList) {
				// Roles take the canCheckRoles setting and every other type takes canCheckNodes,
				// both copied from the activity in onCreateView.
				e.setCanCheck(e.getType().equals("role") ? canCheckRoles : canCheckNodes);
				e.setCanJumpColleagues(canJumpColleagues);

				OrganizationStructureEntity entity = new OrganizationStructureEntity();
				entity.setId(e.getId());
				entity.setParent_id(e.getParent_id());
				entity.setParent(e.getParent());
				entity.setType(e.getType());
				entity.setName(e.getName());
				entityCache.put(e.getId(), entity);
			}

			// Both shared caches are cleared first, so they hold only the nodes from the latest
			// load, not what is left after filtering.
			activity.parentMap.clear();
			activity.parentMap.putAll(entityCache);

			OrgCacheUtils cacheUtils = OrgCacheUtils.instance;
			cacheUtils.entityMap.clear();
			cacheUtils.entityMap.putAll(entityCache);

			// Fresh copies again, so the descendant walks for the range rules run on a tree of
			// their own. The original entities are built into the displayed tree later.
			ArrayList<OrganizationStructureEntity> data = new ArrayList<>();
			for (OrganizationStructureEntity e : entityList) {
				OrganizationStructureEntity entity = new OrganizationStructureEntity();
				entity.setId(e.getId());
				entity.setParent_id(e.getParent_id());
				entity.setParent(e.getParent());
				entity.setType(e.getType());
				entity.setName(e.getName());
				data.add(entity);
			}
			List<OrganizationStructureEntity> treeEntities = OrgStructureHelper.buildTree(data);

			Map<Long, OrganizationStructureEntity> treeEntityMap = new HashMap<>();
			for (OrganizationStructureEntity o : treeEntities) {
				treeEntityMap.put(o.getId(), o);
			}

			Map<Long, OrganizationStructureEntity> entityMap = new HashMap<>();
			for (OrganizationStructureEntity e : entityList) {
				entityMap.put(e.getId(), e);
			}

			for (Object item : preselectedEntities) {
				if (item instanceof OrganizationStructureEntity) {
					OrganizationStructureEntity entity = (OrganizationStructureEntity) item;
					disabledMap.put(entity.getId(), item);
					// treeEntityMap.get returns null for an id that was not loaded, and
					// collectDisabledDescendants ignores a null.
					collectDisabledDescendants(treeEntityMap.get(entity.getId()));
				}
			}

			int topLevelCount = 0;
			if (preselectedColleagues != null && preselectedColleagues.size() > 0) {
				for (Object item : preselectedColleagues) {
					if (item instanceof OrganizationStructureEntity) {
						OrganizationStructureEntity entity = (OrganizationStructureEntity) item;
						colleagueParentMap.put(entity.getId(), item);
						// flag false makes a listed role contribute only itself. Below a listed
						// department, roles are expanded too, because the recursive calls pass
						// true.
						collectDescendantsInto(treeEntityMap.get(entity.getId()), false);
					}
				}

				for (Object item : preselectedColleagues) {
					if (item instanceof OrgColleaguesEntity) {
						try {
							// The parent id arrives as a string. A value that does not parse, or a
							// parent that was not loaded, throws here, and the catch skips just
							// that colleague.
							Long parentId = Long.valueOf(((OrgColleaguesEntity) item).getParentId());
							OrganizationStructureEntity o = (OrganizationStructureEntity) entityCache.get(parentId);
							if (!colleagueParentMap.containsKey(o.getId())) {
								// The real node (not the cached copy) is made uncheckable: it
								// stays visible only to reach the colleague.
								entityMap.get(parentId).setCanCheck(false);
								colleagueParentMap.put(o.getId(), o);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// The single pass below keeps an ancestor only if a kept descendant has already
				// added its id to requiredParents, so it relies on the order EntityComparator
				// gives.
				Collections.sort(entityList, new EntityComparator());
				Iterator<OrganizationStructureEntity> iterator = entityList.iterator();
				List<Long> requiredParents = new ArrayList<>();

				// Keep allowed nodes and their ancestors; ancestors outside the range stay visible but not selectable
				while (iterator.hasNext()) {
					OrganizationStructureEntity o = iterator.next();
					long id = o.getId();
					long parent = o.getParent();
					// Excluded nodes always go. Otherwise a node survives only if it is
					// whitelisted or is a parent some survivor needs.
					if (disabledMap.containsKey(id) || !requiredParents.contains(id) && !colleagueParentMap.containsKey(id)) {
						iterator.remove();
						continue;
					}
					// For example, whitelisted node 5 with parent 2 adds 2. When 2 comes up it is
					// kept and adds its own parent 0, so the chain back to the root stays.
					if ((colleagueParentMap.containsKey(id) || requiredParents.contains(id)) && !requiredParents.contains(parent)) {
						requiredParents.add(Long.valueOf(parent));
					}
					// Ancestors kept only as a path can be neither checked nor used to jump to
					// colleagues.
					if (requiredParents.contains(id) && !colleagueParentMap.containsKey(id)) {
						o.setCanCheck(false);
						o.setCanJumpColleagues(false);
					}
				}
			} else {
				// With no range whitelist, only blacklisted nodes and their descendants are
				// removed.
				Iterator<OrganizationStructureEntity> i = entityList.iterator();

				while (i.hasNext()) {
					OrganizationStructureEntity o = i.next();
					if (disabledMap.containsKey(o.getId())) {
						i.remove();
					}
				}
			}

			// Decided after filtering, so a load whose nodes were all excluded still shows the
			// empty view.
			if (entityList != null && entityList.size() != 0) {
				setLoadingState(false);
			} else {
				setLoadingState(true);
			}

			List<OrganizationStructureEntity> tree = OrgStructureHelper.buildTree(entityList);
			// depth starts at -1 and goes up once per node on the first-parent chain, so a root
			// gets 0. For example, A whose parent B has no parent gets level 1.
			for (OrganizationStructureEntity o : tree) {
				depth = -1;
				incrementDepth(o);
				o.setLevel(depth);
			}

			// Levels must be set before this sort and before refreshSelectState, which copies
			// levels onto the selection entries.
			Collections.sort(tree, new LevelComparator());
			expandedList = new ArrayList<>();
			entities = new ArrayList<>();
			entities.addAll(tree);
			// The activity keeps its own list with the same entity objects.
			activity.entities.clear();
			activity.entities.addAll(entities);

			refreshSelectState();
			parentIds = new ArrayList<>();
			for (OrganizationStructureEntity key : entities) {
				parentIds.add(Long.valueOf(key.getParent()));
			}

			for (OrganizationStructureEntity entity : entities) {
				if (0 == entity.getLevel()) {
					++topLevelCount;
				}
			}

			// With several roots, only the roots are listed, collapsed. With exactly one, it is
			// expanded and its direct children are inserted right after it. With none, no rows are
			// shown.
			for (OrganizationStructureEntity entity : entities) {
				if (topLevelCount > 1) {
					if (0 == entity.getLevel()) {
						expandedList.add(entity);
					}
				} else if (0 == entity.getLevel()) {
					expandedList.add(entity);
					entity.setExpand(true);
					List<OrganizationStructureEntity> subData = new ArrayList<>();
					subData.addAll(entity.getData());
					int index = expandedList.indexOf(entity) + 1;
					expandedList.addAll(index, subData);
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Object o) {
			super.onPostExecute(o);
			// New listener objects are created on each load, and the adapter shares the fragment's
			// lists rather than copies.
			adapter.entities = expandedList;
			adapter.expandedIds = parentIds;
			adapter.expandListener = new NodeExpandListener();
			adapter.selectListener = new NodeCheckListener();
			adapter.notifyDataSetChanged();
			if (activityRef.get() != null) {
				activityRef.get().hideProgress();
			}

		}
	}

	/**
	 * Requests the node list for spaceId, passing "1" or "0" from checkable, and parses it with
	 * OrgStructureListParser. On success it hands a non-empty result to a new NodeLoadTask.
	 */
	public void loadNodes() {
		AyResponseCallback<List<OrganizationStructureEntity>> callback = new AyResponseCallback<List<OrganizationStructureEntity>>() {
			@Override
			public void onSuccess(List<OrganizationStructureEntity> data) {
				if (data != null && data.size() != 0) {
					setLoadingState(false);
					if (!dataList.isEmpty()) {
						dataList.clear();
					}

					dataList.addAll(data);
					// Replaces any earlier task reference, so onDestroyView can cancel only the
					// latest one.
					loadTask = new NodeLoadTask(activity, data);
					loadTask.execute();
				} else {
					// A null or empty result only shows the empty view: the adapter and the shared
					// caches keep what they had.
					setLoadingState(true);
				}
			}

			@Override
			public void onFail(ApiException e) {
				showToast(e.message);
			}
		};
		Rx.req(RetrofitManager.create(OrgGroupApi.class).getOrgMemberList("space-" + spaceId + "/service_org/organization/popups/nodes", checkable ? "1" : "0"),
				new OrgStructureListParser()).subscribe(callback);
	}

    public boolean checkable = false;

    /**
     * Handed to the adapter in onPostExecute. It keeps a reference to this fragment.
     */
    public class NodeExpandListener implements OrganizationStructureAdapter.ExpandCallback {
		public final OrgStructureSelectFragment fragment = OrgStructureSelectFragment.this;
	}

    public class NodeCheckListener implements OrganizationStructureAdapter.SelectCallback {
		public final OrgStructureSelectFragment fragment = OrgStructureSelectFragment.this;
	}

    /**
     * Non-read-only mode applies the organization entries of both lists from the shallowest to the
     * deepest. A listed department's whole subtree takes state 1 when it is in selectedColleagues,
     * or 0 when it is only in colleagueList, so deeper entries override their ancestors. Nodes
     * whose subtree then disagrees are marked 3 (unchecked but mixed) or 2 (checked department but
     * mixed). Read-only mode marks only the first selected organization entry.
     */
    public void refreshSelectState() {
        if (!readOnly) {
            List cloneList = new ArrayList<>();
            cloneList.addAll(selectedColleagues);
            cloneList.addAll(colleagueList);
            Iterator i = cloneList.iterator();
            while (i.hasNext()) {
                Object obj = i.next();
                // Colleague entries carry no tree node, so only organization entries take part.
                if (obj instanceof OrgColleaguesEntity)
                    i.remove();
            }

            Map<Long, OrganizationStructureEntity> map = new HashMap<>();
            for (OrganizationStructureEntity e : entities) {
                map.put(e.getId(), e);
            }
            for (Object colleagues : cloneList) {
                if (colleagues instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) colleagues;
                    if (map.containsKey(structureEntity.getId())) {
                        // Level and name are copied from the tree nodes so the sort below can
                        // order the entries by depth.
                        structureEntity.setLevel(map.get(structureEntity.getId()).getLevel());
                        structureEntity.setName(map.get(structureEntity.getId()).getName());
                    }
                }
            }
            Collections.sort(cloneList, new LevelComparator());
            rebuildColleagueMaps();

            this.selectedChildMap = new HashMap<>();
            this.unselectedChildMap = new HashMap<>();
            for (int i1 = 0; i1 < cloneList.size(); i1++) {
                OrganizationStructureEntity entity = map.get(((OrganizationStructureEntity) cloneList.get(i1)).getId());
                if (entity != null) {
                    if (this.selectedEntityMap.containsKey(entity.getId())) {
                        // Cleared for each entry, so only the current entry's subtree is updated.
                        selectedChildMap.clear();
                        selectedChildMap.put(entity.getId(), entity);
                        if (entity.getType().equals("department")) {
                            collectSelectedDescendants(entity);
                        }

                        for (Map.Entry<Long, OrganizationStructureEntity> childTemp : selectedChildMap.entrySet()) {
                            childTemp.getValue().setSelectState(1);
                        }
                    } else if (this.colleagueMap.containsKey(entity.getId())) {
                        unselectedChildMap.clear();
                        unselectedChildMap.put(entity.getId(), entity);
                        if (entity.getType().equals("department")) {
                            collectChildrenInto(entity);
                        }

                        for (Map.Entry<Long, OrganizationStructureEntity> temps : unselectedChildMap.entrySet()) {
                            temps.getValue().setSelectState(0);
                        }
                    }
                }
            }

            for (OrganizationStructureEntity entity : entities) {
                // Counts every descendant against those reached through an unbroken chain of
                // state-0 nodes. Any difference means part of the subtree is selected. For
                // example, 3 descendants with 1 reachable gives state 3.
                if (entity.getSelectState() == 0) {
                    unselectedChildMap = new HashMap<>();
                    collectChildrenInto(entity);
                    unselectedChildList = new ArrayList<>();
                    collectUnselectedChildren(entity);
                    if (this.unselectedChildMap.size() != this.unselectedChildList.size()) {
                        entity.setSelectState(3);
                    }
                } else if (entity.getSelectState() == 1 ) {
                    // Only departments can become mixed-checked. A checked node of another type
                    // stays 1.
                    if(entity.getType().equals("department")){
                        selectedChildMap = new HashMap<>();
                        collectSelectedDescendants(entity);
                        selectedChildList = new ArrayList<>();
                        collectSelectedChildren(entity);
                        if (selectedChildMap.size() != selectedChildList.size()) {
                            entity.setSelectState(2);
                        }
                    }
                }
            }
        } else {
            List refreshTemp = new ArrayList();
            refreshTemp.addAll(selectedColleagues);
            Iterator iterator = refreshTemp.iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof OrgColleaguesEntity) {
                    iterator.remove();
                }
            }

            // Only the first organization entry is used. If it is not in the tree, states stay as
            // they were.
            if (refreshTemp.size() > 0) {
                OrganizationStructureEntity entity = null;
                Map map = new HashMap<>();
                for (OrganizationStructureEntity e : entities) {
                    map.put(e.getId(), e);
                }

                if (map.containsKey(((OrganizationStructureEntity) refreshTemp.get(0)).getId())) {
                    entity = (OrganizationStructureEntity) map.get(((OrganizationStructureEntity) refreshTemp.get(0)).getId());
                }
                if (entity != null) {
                    entity.setSelectState(1);
                    ancestorMap = new HashMap<>();
                    collectAncestors(entity);

                    for (OrganizationStructureEntity e : entities) {
                        if (ancestorMap.containsKey(e.getId())) {
                            // Ancestors already at 2 or 3 keep that state. Plain ancestors become
                            // 3 to show that something below them is selected.
                            if (e.getSelectState() == 0 || e.getSelectState() == 1) {
                                e.setSelectState(3);
                            }
                        } else {
                            // Every node that is neither an ancestor nor the selected node itself
                            // goes back to 0.
                            if (entity.getId() != e.getId()) {
                                e.setSelectState(0);
                            }
                        }
                    }
                }
            } else {
                // With no organization entry selected, every node is cleared.
                for (OrganizationStructureEntity e : entities) {
                    e.setSelectState(0);
                }
            }

        }
    }

	/**
	 * Adds all descendants, at any depth, to selectedChildMap. A node with no children adds
	 * nothing.
	 */
	public void collectSelectedDescendants(OrganizationStructureEntity entity) {
		List<OrganizationStructureEntity> childList;
		if (entity.getData() != null && entity.getData().size() > 0) {
			childList = entity.getData();
			for (OrganizationStructureEntity e : childList) {
				this.selectedChildMap.put(e.getId(), e);
				collectSelectedDescendants(e);
			}
		}
	}

	public void collectParentsInto(OrganizationStructureEntity entity) {
		if (entity.getParentData() != null && entity.getParentData().size() > 0) {
			List<OrganizationStructureEntity> parentsList = entity.getParentData();
			for (OrganizationStructureEntity e : parentsList) {
				this.parentEntityMap.put(e.getId(), e);
				this.collectParentsInto(e);
			}
		}

	}

	/**
	 * Follows only the first parent of each node and returns the nearest department above the
	 * entity. If none is found, it returns the top node of the chain, or the entity itself when it
	 * has no parent.
	 */
	public OrganizationStructureEntity findDepartmentAncestor(OrganizationStructureEntity entity) {
		if (entity.getParentData().size() == 0) {
			return entity;
		} else {
			boolean flag = entity.getParentData().get(0).getType().equals("department");
			OrganizationStructureEntity current = entity.getParentData().get(0);
			return flag ? current : findDepartmentAncestor(current);
		}
	}

	/**
	 * Descends only through children in state 1, so a child in any other state hides its whole
	 * subtree from selectedChildList.
	 */
	public void collectSelectedChildren(OrganizationStructureEntity entity) {
		if (entity.getData() != null && entity.getData().size() > 0) {
			List<OrganizationStructureEntity> childeList = entity.getData();
			Iterator iterator = childeList.iterator();
			while (iterator.hasNext()) {
				OrganizationStructureEntity entity1 = (OrganizationStructureEntity)iterator.next();
				if (entity1.getSelectState() == 1) {
					this.selectedChildList.add(entity1);
					collectSelectedChildren(entity1);
				}
			}
		}

	}

	/**
	 * Descends only through children in state 0, so a child in state 1, 2 or 3 cuts its subtree
	 * off from the count.
	 */
	public void collectUnselectedChildren(OrganizationStructureEntity entity) {
		if (entity.getData() != null && entity.getData().size() > 0) {
			List<OrganizationStructureEntity> childeList = entity.getData();
			Iterator iterator = childeList.iterator();
			while (iterator.hasNext()) {
				OrganizationStructureEntity entity1 = (OrganizationStructureEntity)iterator.next();
				if (entity1.getSelectState() == 0) {
					this.unselectedChildList.add(entity1);
					collectUnselectedChildren(entity1);
				}
			}
		}
	}

	public void collectDisabledDescendants(OrganizationStructureEntity entity) {
		if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
			List<OrganizationStructureEntity> childList = entity.getData();
			for (OrganizationStructureEntity e : childList) {
				this.disabledMap.put(e.getId(), e);
				this.collectDisabledDescendants(e);
			}
		}

	}

	/**
	 * A role passed with flag false returns before its children are added. Recursive calls pass
	 * true, so a role found lower down is expanded.
	 */
	public void collectDescendantsInto(OrganizationStructureEntity entity, boolean flag) {
		if (null != entity && entity.getData() != null && entity.getData().size() > 0) {
			if (!flag && entity.getType().equals("role")) {
				return;
			}

			List<OrganizationStructureEntity> childList = entity.getData();
			Iterator iterator = childList.iterator();
			while (iterator.hasNext()) {
				OrganizationStructureEntity e = (OrganizationStructureEntity)iterator.next();
				this.colleagueParentMap.put(e.getId(), e);
				collectDescendantsInto(e, true);
			}
		}
	}

	/**
	 * Adds every descendant to unselectedChildMap, whatever its state. The caller must have
	 * created the map first.
	 */
	public void collectChildrenInto(OrganizationStructureEntity parentTemp) {
		List<OrganizationStructureEntity> childList;

		if (parentTemp.getData() != null && parentTemp.getData().size() > 0) {
			childList = parentTemp.getData();
			Iterator iterator = childList.iterator();
			while (iterator.hasNext()) {
				OrganizationStructureEntity e = (OrganizationStructureEntity)iterator.next();
				this.unselectedChildMap.put(e.getId(), e);
				collectChildrenInto(e);
			}
		}
	}

	/**
	 * Removes the colleagues whose parent is the given node from both lists. It matches the string
	 * parent id against the node id turned into a string, then pushes each updated list to the
	 * activity.
	 */
	public static void removeChildColleagues(OrgStructureSelectFragment fragment, OrganizationStructureEntity entity) {
		List<OrgColleaguesEntity> colleagueTemp = new ArrayList<>();
		Iterator iterator = fragment.selectedColleagues.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof OrgColleaguesEntity) {
				OrgColleaguesEntity temp = (OrgColleaguesEntity) obj;
				if (temp.getParentId().equals(String.valueOf(entity.getId()))) {
					colleagueTemp.add(temp);
				}
			}
		}
		// Matches are gathered first and removed afterwards, so the loop that iterates the list
		// never changes it.
		fragment.selectedColleagues.removeAll(colleagueTemp);
		fragment.activity.setWhiteList(fragment.selectedColleagues);

		List<OrgColleaguesEntity> selectedTemp = new ArrayList<>();
		iterator = fragment.colleagueList.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof OrgColleaguesEntity) {
				OrgColleaguesEntity temps = (OrgColleaguesEntity) obj;
				if (temps.getParentId().equals(String.valueOf(entity.getId()))) {
					selectedTemp.add(temps);
				}
			}
		}

		fragment.colleagueList.removeAll(selectedTemp);
		fragment.activity.setBlackList(fragment.colleagueList);
	}

	/**
	 * Shared counter for incrementDepth. The caller resets it to -1 before each node.
	 */
	public int depth;
	public void incrementDepth(OrganizationStructureEntity entity) {
		depth++;
		if (entity.getParentData().size() > 0) {
			entity = entity.getParentData().get(0);
			incrementDepth(entity);
		}
	}

	public void resetSelection() {
		selectedColleagues.clear();
		colleagueList.clear();
		if (selectedEntityMap != null) {
			selectedEntityMap.clear();
		}
		if (colleagueMap != null ) {
			colleagueMap.clear();
		}
		if (unselectedChildMap != null ) {
			unselectedChildMap.clear();
		}
		if (parentEntityMap != null ) {
			parentEntityMap.clear();
		}
		if (unselectedChildList != null ) {
			unselectedChildList.clear();
		}
		if (selectedChildList != null ) {
			selectedChildList.clear();
		}

		// && binds tighter than ||: in read-only mode every node is cleared. Otherwise only roles
		// and departments in state 1 or 2 are cleared, and departments in state 3 keep their
		// state.
		for (OrganizationStructureEntity temp : entities) {
			if (readOnly
					|| temp.getType().equals("department")
					&& (temp.getSelectState() == 1 || temp.getSelectState() == 2)
					|| temp.getType().equals("role")) {
				temp.setSelectState(0);
			}
		}
		activity.setWhiteList(selectedColleagues);
		activity.setBlackList(colleagueList);
		adapter.notifyDataSetChanged();
		activity.refreshSelection();
	}

	/**
	 * true shows the empty view and false hides it. The change is posted through mHandler, because
	 * the background task calls this method too.
	 */
	public void setLoadingState(final boolean loading) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loading) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				activity.updateSearchBarAsync(loading);
			}
		});
	}

    /**
     * Colleague entries are skipped. Fresh maps are built each time, so they match the lists at
     * the moment of the call.
     */
    public void rebuildColleagueMaps() {
        selectedEntityMap = new HashMap<>();
        Iterator key = selectedColleagues.iterator();
        while (key.hasNext()) {
            Object obj = key.next();
            if (obj instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity o = (OrganizationStructureEntity) obj;
                selectedEntityMap.put(o.getId(), obj);
            }
        }

        colleagueMap = new HashMap<>();
        key = colleagueList.iterator();
        while (key.hasNext()) {
            Object obj = key.next();
            if (obj instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity o = (OrganizationStructureEntity) obj;
                colleagueMap.put(o.getId(), obj);
            }
        }
    }

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(LayoutIds.FRAGMENT_ORG_SELECT);
		activity = (OrganizationStructureActivity) getBaseActivity();
		canCheckNodes = activity.canCheck;
		canCheckRoles = activity.canCheckRole;
		canJumpColleagues = activity.canJumpColleagues;

		// The flags and lists are read from the activity. The lists are appended to the fragment's
		// own lists, not shared with the activity.
		colleaguesEnabled = activity.isRadio;
		readOnly = activity.orgIsRadio;
		if (null != activity.whiteList) {
			selectedColleagues.addAll(activity.whiteList);
		}

		if (null != activity.blackList) {
			colleagueList.addAll(activity.blackList);
		}

		if (null != activity.rangeWhiteList) {
			preselectedColleagues.addAll(activity.rangeWhiteList);
		}

		if (null != activity.rangeBlackList) {
			preselectedEntities.addAll(activity.rangeBlackList);
		}

		emptyView=findViewById(ViewIds.EMPTY_VIEW);
		listView = (ListView) findViewById(ViewIds.LIST_VIEW);
		adapter = new OrganizationStructureAdapter(activity);
		listView.setAdapter(adapter);
		// The load finishes asynchronously, so refreshSelection below runs before the tree and the
		// select states exist.
		loadNodes();
		activity.refreshSelection();


		listView.setOnItemClickListener(new StructureItemClickListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null && !loadTask.isCancelled()) {
			// Cancelling with interruption also stops onPostExecute from writing to the adapter
			// after the view is gone.
			loadTask.cancel(true);
		}

	}
}
