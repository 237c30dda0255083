/*
 * Response callback that builds OrganizationStructureActivity's view pager whether the request
 * succeeds or fails, so the screen appears either way.
 */
package com.galveza.organizationstructure;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class OrgStructureCallback extends AyResponseCallback<String> {

    public final OrganizationStructureActivity activity;

    public OrgStructureCallback(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.setupViewPager();
    }

    @Override
    public void onFail(ApiException e) {
        // The base failure handling runs first, then the pager is set up as on success.
        super.onFail(e);
        activity.setupViewPager();
    }
}
