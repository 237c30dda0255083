/*
 * Reads three boolean flags from the permission reply into the activity's selection fields. It
 * then shows the input box's at-icon when any of the three flags is true, and hides it otherwise.
 * Both callbacks call the base class first.
 */
package com.galveza.messagecenter.callback;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.MessageCenterAltDetailActivity;

public class AltDetailPermissionCallback extends AyResponseCallback<JSONObject> {
    private final MessageCenterAltDetailActivity activity;

    public AltDetailPermissionCallback(MessageCenterAltDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
    }

    @Override
    public void onSuccess(JSONObject from) {
        super.onSuccess(from);
        // fastjson's getBooleanValue yields false for a missing key, so an absent flag counts as
        // false.
        activity.selectGroup = from.getBooleanValue("hasOrg");
        activity.selectRole = from.getBooleanValue("hasGroup");
        activity.multiSelect = from.getBooleanValue("hasRole");
        // If all three flags are false the icon is GONE; a single true flag makes it VISIBLE.
        activity.binding.inputBox.getAtImg().setVisibility(activity.selectGroup || activity.selectRole || activity.multiSelect ? View.VISIBLE : View.GONE);
    }
}
