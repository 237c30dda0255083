/*
 * Handles the access list request for InfoAccessDetailActivity and writes straight into its
 * fields. On success it stores the raw list, rebuilds the adapter's items with buildAccessModels
 * and refreshes the whole list; on failure it only shows the error message.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.model.InfoAccess;

import java.util.List;

/**
 * Fills the access-detail screen with the sorted access groups and hides the progress that
 * loadAccessList showed.
 */
public class AccessListCallback extends AyResponseCallback<List<InfoAccess>> {
    public final InfoAccessDetailActivity activity;

    public AccessListCallback(InfoAccessDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<InfoAccess> list) {
        activity.hideProgress();
        activity.accessList = list;
        activity.adapter.items = InfoAccessDetailActivity.buildAccessModels(activity, list);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
        activity.showToast(e.message);
    }
}
