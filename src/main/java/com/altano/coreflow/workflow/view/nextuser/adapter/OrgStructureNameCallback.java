/*
 * Handles the reply of a department-name lookup for an org item that had no name. It stores the
 * returned name, cast to String, on the entity and refreshes the adapter so the grid redraws with
 * it.
 */
package com.altano.coreflow.workflow.view.nextuser.adapter;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.callback.AyResponseCallback;

public class OrgStructureNameCallback extends AyResponseCallback<Object> {

    public final NextUserAdapter adapter;
    public final OrganizationStructureEntity entity;

    public OrgStructureNameCallback(NextUserAdapter adapter, OrganizationStructureEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onSuccess(Object data) {
        this.entity.setName((String) data);
        this.adapter.notifyDataSetChanged();
    }

}
