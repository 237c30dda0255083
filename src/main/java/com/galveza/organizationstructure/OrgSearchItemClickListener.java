/*
 * Handles a tap on a search result in OrgSearchActivity: it hides the keyboard, then toggles the
 * result's selection. In normal mode it keeps whiteList and blackList consistent with the toggle,
 * using whiteMap, blackMap and the parent's state, much as the colleague-list handler does. In
 * quickSelect mode it only adds the person to quickList or removes them, matched by id. The
 * adapter is then refreshed, and refreshData runs last in both modes.
 */
package com.galveza.organizationstructure;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//OnItemClickListener
public class OrgSearchItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

    public final OrgSearchActivity activity;

    public OrgSearchItemClickListener(OrgSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // searchView may be null; the keyboard is hidden only when it exists.
        if(activity.searchView != null){
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.searchView.editText.getWindowToken(),0);
        }

        // position indexes activity.results, so the adapter must show that list in the same order.
        OrgColleaguesEntity entity = activity.results.get(position);
        if (!activity.quickSelect) {
            activity.rebuildSelectMaps();

            // cacheMap maps id to whiteList object and tempMap maps id to blackList object. They
            // let an entry for the same id be removed even when it is a different instance from
            // the tapped result; a repeated id keeps the last one.
            activity.cacheMap = new HashMap<>();
            for (Object o : activity.whiteList) {
                if (o instanceof OrgColleaguesEntity) {
                    activity.cacheMap.put(((OrgColleaguesEntity) o).getId(), o);
                }
            }

            activity.tempMap = new HashMap<>();
            for (Object o : activity.blackList) {
                if (o instanceof OrgColleaguesEntity) {
                    activity.tempMap.put(((OrgColleaguesEntity) o).getId(), o);
                }
            }
            if (entity.getSelectState() == 0) {
                // Radio mode: every other result is cleared, and whiteList ends up holding only
                // this one.
                if (activity.radioMode) {
                    entity.setSelectState(1);
                    for (OrgColleaguesEntity item : activity.results) {
                        if (!item.equals(entity)) {
                            item.setSelectState(0);
                        }
                    }

                    activity.whiteList.clear();
                    activity.whiteList.add(entity);
                } else {
                    entity.setSelectState(1);

                    // Keys are either a bare parent id or the id and parent id joined by an
                    // underscore, such as "7_3"; an existing "7_3" entry means nothing is added.
                    if (!activity.whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                        // If the parent is in blackMap, the result is listed on its own, replacing
                        // any older whiteList entry with the same id.
                        if (activity.blackMap.containsKey(entity.getParentId())) {
                            if (activity.cacheMap.containsKey(entity.getId())) {
                                activity.whiteList.remove(activity.cacheMap.get(entity.getId()));
                            }
                            activity.whiteList.add(entity);
                        } else if (!activity.whiteMap.containsKey(entity.getParentId())) {
                            // With the parent in neither map, the result is added only when
                            // isAllowedByParent returns false for the parent entity from
                            // entityMap; with the parent in whiteMap, nothing is added.
                            if (!activity.isAllowedByParent(false, (OrganizationStructureEntity) activity.entityMap.get(Long.valueOf(entity.getParentId())))) {
                                if (activity.cacheMap.containsKey(entity.getId())) {
                                    activity.whiteList.remove(activity.cacheMap.get(entity.getId()));
                                }
                                activity.whiteList.add(entity);
                            }
                        }
                    }

                    // Once selected, the result's own blackList entry, found by id in tempMap, is
                    // dropped.
                    if(activity.blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                        activity.blackList.remove(activity.tempMap.get(entity.getId()));
                    }
                }
            } else if (entity.getSelectState() == 1) {
                entity.setSelectState(0);
                // The result goes into blackList when its parent is in whiteMap, or when the
                // parent is in neither map and isBlockedByParent returns false.
                if (!activity.blackMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    if (activity.whiteMap.containsKey(entity.getParentId())) {
                        activity.blackList.add(entity);
                    } else if (!activity.blackMap.containsKey(entity.getParentId())) {
                        if (!activity.isBlockedByParent(false, (OrganizationStructureEntity) activity.entityMap.get(Long.valueOf(entity.getParentId())))) {
                            activity.blackList.add(entity);
                        }
                    }
                }

                // The result's own whiteList entry, found by id in cacheMap, is removed when
                // whiteMap holds its id_parentId key.
                if(activity.whiteMap.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    activity.whiteList.remove(activity.cacheMap.get(entity.getId()));
                }
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // Quick mode treats quickList as a flat list matched by id only. For example, with
            // quickList holding ids "a" and "b", tapping an unselected "b" sets its state to 1 but
            // adds nothing.
            if (entity.getSelectState() == 0) {
                entity.setSelectState(1);
                List<String> tempList = new ArrayList<>();
                for (OrgColleaguesEntity person : activity.quickList) {
                    tempList.add(person.getId());
                }
                if (!tempList.contains(entity.getId()))
                    activity.quickList.add(entity);
            } else if (entity.getSelectState() == 1) {
                entity.setSelectState(0);
                // Iterate over a copy and remove the first match from the original list.
                List<OrgColleaguesEntity> tempList = new ArrayList<>();
                tempList.addAll(activity.quickList);
                for (OrgColleaguesEntity person : tempList) {
                    if (person.getId().equals(entity.getId())) {
                        activity.quickList.remove(person);
                        break;
                    }
                }
            }
            // The adapter is pointed at quickList itself, so it renders the current quick
            // selection.
            activity.adapter.selectedList = activity.quickList;
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshData();
    }
}
