/*
 * Click handler that opens the organization search screen for a result, handing it the colleagues
 * screen's selection modes, target and enterprise ids, type, current white and black lists and
 * both range lists, so the search starts from the same selection state.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class OpenSearchClickListener implements View.OnClickListener {
    private final ColleaguesActivity activity;

    public OpenSearchClickListener(ColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, OrgSearchActivity.class);
        intent.putExtra("isRadio", activity.radioMode);
        intent.putExtra("isSelect", activity.selectMode);
        intent.putExtra("id", activity.targetId);
        intent.putExtra("entId", activity.enterpriseId);
        intent.putExtra("type", activity.extraType);
        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) activity.whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) activity.blackList);

        intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList<? extends Parcelable>) activity.rangeBlackList);
        intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList<? extends Parcelable>) activity.rangeWhiteList);

        // Request code 1656 identifies this search when its result returns to the colleagues
        // screen; the enter animation is applied right after starting, with no exit animation for
        // the screen left behind.
        activity.startActivityForResultWithNoAnim(intent, 1656);
        activity.overridePendingTransition(R.anim.activity_anim_enter, 0);
    }
}
