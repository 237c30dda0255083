/*
 * Handles taps on an organization list row for a select fragment. The tapped entity is read from
 * the owner's expanded list by position. If that entity allows jumping, a ColleaguesActivity is
 * opened for a result, with the entity and the owner activity's selection lists packed as extras.
 */
package com.galveza.organizationstructure.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.galveza.organizationstructure.ColleaguesActivity;

import java.util.ArrayList;

public class StructureItemClickListener implements AdapterView.OnItemClickListener {
    public final OrgStructureSelectFragment owner;

    public StructureItemClickListener(OrgStructureSelectFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes expandedList directly, so the adapter must show expandedList in the
        // same order; otherwise the wrong entity is opened.
        OrganizationStructureEntity etyEntity = owner.expandedList.get(position);
        if (etyEntity.isCanJumpColleagues()) {
            intent.setClass(owner.activity, ColleaguesActivity.class);
            intent.putExtra("title", etyEntity.getName());
            intent.putExtra("id", String.valueOf(etyEntity.getId()));
            intent.putExtra("entId", owner.spaceId);
            intent.putExtra("isNeedAssign", owner.checkable);
            // Only the department and role types set a type extra; for any other type the extra is
            // left absent.
            if (etyEntity.getType().equals("department")) {
                intent.putExtra("type", "department");
            } else if (etyEntity.getType().equals("role")) {
                intent.putExtra("type", "role");
            }
            intent.putExtra("isSelect", etyEntity.getSelectState());
            intent.putExtra("isRadio", owner.colleaguesEnabled);
            // The raw ArrayList casts require the activity's lists to be ArrayList instances at
            // runtime, or a ClassCastException is thrown. selectedById and pendingMap are sent as
            // the range white and black lists.
            intent.putParcelableArrayListExtra("whiteList", (ArrayList) owner.activity.whiteList);
            intent.putParcelableArrayListExtra("blackList", (ArrayList) owner.activity.blackList);
            intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList) owner.activity.selectedById);
            intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList) owner.activity.pendingMap);
            // Request code 1638 lets the activity pick out this result in onActivityResult. Rows
            // that cannot jump fall through without any action.
            owner.activity.startActivityForResult(intent, 1638);
        }
    }
}
