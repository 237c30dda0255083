/*
 * Click handler that wipes every selection the colleagues screen holds: both result lists,
 * whichever index and lookup maps exist, and the selected state of loaded colleagues, then
 * redraws.
 */
package com.galveza.organizationstructure;

import android.view.View;

import com.altano.appresource.entity.OrgColleaguesEntity;

public class ClearClickListener implements View.OnClickListener {
    private final ColleaguesActivity activity;

    public ClearClickListener(ColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.whiteList.clear();
        activity.blackList.clear();
        // The two lists are cleared unconditionally, but these maps may be null and are cleared
        // only when present.
        if (activity.blackIndex != null) {
            activity.blackIndex.clear();
        }
        if (activity.whiteIndex != null) {
            activity.whiteIndex.clear();
        }
        if (activity.entityById != null) {
            activity.entityById.clear();
        }
        if (activity.pendingMap != null) {
            activity.pendingMap.clear();
        }
        if (activity.cacheMap != null) {
            activity.cacheMap.clear();
        }
        // Only state 1 is reset to 0; any other state value is left as it is.
        for (OrgColleaguesEntity entity : activity.colleagues) {
            if (entity.getSelectState() == 1) {
                entity.setSelectState(0);
            }
        }
        // The adapter is refreshed first, then refreshLists rebuilds the selection display from
        // the now-empty lists.
        activity.recyclerView.notifyDataSetChanged();
        activity.refreshLists();
    }
}
