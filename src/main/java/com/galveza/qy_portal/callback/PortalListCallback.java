/*
 * Handles the portal list response for PortalSwitchActivity by writing directly into its public
 * fields. Both outcomes stop the shimmer placeholder; success replaces portalList and then tells
 * the list view the request has finished.
 */
package com.galveza.qy_portal.callback;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.PortalSwitchActivity;
import com.galveza.qy_portal.data.PortalData;

import java.util.List;

/**
 * 门户列表请求结果：填入切换门户页面的列表并停止骨架屏。
 */
public class PortalListCallback extends AyResponseCallback<List<PortalData>> {
    private final PortalSwitchActivity activity;

    public PortalListCallback(PortalSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<PortalData> list) {
        super.onSuccess(list);
        activity.shimmerLoadLayout.stop();
        // Cleared first, so a reload replaces the list instead of appending to it; a null response
        // leaves it empty.
        activity.portalList.clear();
        if (list != null) {
            activity.portalList.addAll(list);
        }
        // The first flag is true only in onFail, as on the detail screen; the second is always
        // false here, while the detail screen sets it from loaded size against the total.
        activity.views.recyclerView.onFinishRequest(false, false);
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.shimmerLoadLayout.stop();
        activity.views.recyclerView.onFinishRequest(true, false);
    }
}
