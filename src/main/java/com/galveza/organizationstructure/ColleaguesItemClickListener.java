/*
 * Toggles a colleague's selection when its row in ColleaguesActivity is tapped. It keeps the
 * activity's whiteList of selected entries and blackList of unselected ones in step with the
 * change. The activity's selection indexes are rebuilt and ids are mapped to the objects in both
 * lists. Then either this colleague alone is selected (radio mode), or it is recorded according to
 * its parent's state in whiteIndex and blackIndex. Both adapters are notified, and refreshLists
 * runs last.
 */
package com.galveza.organizationstructure;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.HashMap;

//OnItemClickListener

public class ColleaguesItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

    public final ColleaguesActivity activity;

    public ColleaguesItemClickListener(ColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // position indexes activity.colleagues directly, so the adapter must show that list in the
        // same order.
        OrgColleaguesEntity entity = activity.colleagues.get(position);
        activity.rebuildSelectionMaps();
        // pendingMap maps each colleague id to its whiteList object, so an entry for the same
        // person can be removed even if it is another instance; a repeated id keeps the last one.
        // cacheMap below does the same for blackList.
        activity.pendingMap = new HashMap<>();
        for (Object o : activity.whiteList) {
            if (o instanceof OrgColleaguesEntity) {
                activity.pendingMap.put(((OrgColleaguesEntity) o).getId(), o);
            }
        }
        activity.cacheMap = new HashMap<>();
        for (Object o : activity.blackList) {
            if (o instanceof OrgColleaguesEntity) {
                activity.cacheMap.put(((OrgColleaguesEntity) o).getId(), o);
            }
        }
        if (entity.getSelectState() == 0) {
            //如果cb选中，则添加到被选列表中
            if (activity.radioMode) {
                entity.setSelectState(1);
                for (OrgColleaguesEntity item : activity.colleagues) {
                    if (!item.equals(entity)) {
                        item.setSelectState(0);
                    }
                }
                activity.whiteList.clear();
                activity.whiteList.add(entity);
                activity.colleagueAdapter.notifyDataSetChanged();
            } else {
                entity.setSelectState(1);
                // Keys are either a bare parent id or the id and parent id joined by an
                // underscore, such as "7_3"; if "7_3" is already present, nothing is added.
                if (!activity.whiteIndex.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    // If the parent is in blackIndex, the colleague is listed on its own,
                    // replacing any older entry with its id.
                    if (activity.blackIndex.containsKey(entity.getParentId())) {
                        if (activity.pendingMap.containsKey(entity.getId())) {
                            activity.whiteList.remove(activity.pendingMap.get(entity.getId()));
                        }
                        activity.whiteList.add(entity);
                    } else if (!activity.whiteIndex.containsKey(entity.getParentId())) {
                        if (!activity.isWhiteSelected(false, (OrganizationStructureEntity) activity.entityById.get(Long.valueOf(entity.getParentId())))) {
                            if (activity.pendingMap.containsKey(entity.getId())) {
                                activity.whiteList.remove(activity.pendingMap.get(entity.getId()));
                            }
                            activity.whiteList.add(entity);
                        }
                    }
                }
                // Once selected, the colleague's own blackList entry, found by id in cacheMap, is
                // dropped.
                if (activity.blackIndex.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    activity.blackList.remove(activity.cacheMap.get(entity.getId()));
                }
            }
        } else if (entity.getSelectState() == 1) {
            if (activity.radioMode) {
                entity.setSelectState(0);
                activity.whiteList.clear();
            } else {
                //如果cb从选中状态到未选中，则添加到未选中列表中
                entity.setSelectState(0);
                // Mirrors the select path: the colleague goes into blackList when the parent is in
                // whiteIndex, or when the parent is in neither index and isBlackSelected returns
                // false.
                if (!activity.blackIndex.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    if (activity.whiteIndex.containsKey(entity.getParentId())) {
                        activity.blackList.add(entity);
                    } else if (!activity.blackIndex.containsKey(entity.getParentId())) {
                        if (!activity.isBlackSelected(false, (OrganizationStructureEntity) activity.entityById.get(Long.valueOf(entity.getParentId())))) {
                            activity.blackList.add(entity);
                        }
                    }
                }
                if (activity.whiteIndex.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    activity.whiteList.remove(activity.pendingMap.get(entity.getId()));
                }
            }
        }
        activity.recyclerView.notifyDataSetChanged();
        activity.refreshLists();
    }
}
