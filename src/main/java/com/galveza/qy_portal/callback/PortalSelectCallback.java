/*
 * Handles the request that switches the portal. Success closes the progress, returns RESULT_OK
 * with the chosen portal's id under "portalId" and finishes the switch screen. Failure closes the
 * progress and shows the server message, leaving the screen open so another portal can be chosen.
 */
package com.galveza.qy_portal.callback;

import android.app.Activity;
import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.PortalSwitchActivity;
import com.galveza.qy_portal.data.PortalData;

/**
 * 切换门户请求结果：成功后把所选门户 id 以 "portalId" 交回门户页面并关闭切换页面。
 */
public class PortalSelectCallback extends AyResponseCallback<String> {
    private final PortalSwitchActivity activity;
    private final PortalData portalData;

    public PortalSelectCallback(PortalSwitchActivity activity, PortalData portalData) {
        this.activity = activity;
        this.portalData = portalData;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        activity.hideProgress();
        Intent intent = new Intent();
        // The portal is captured at construction, so the id returned is always the one the request
        // was made for.
        intent.putExtra("portalId", portalData.get_id());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.hideProgress();
        activity.showToast(e.message);
    }
}
