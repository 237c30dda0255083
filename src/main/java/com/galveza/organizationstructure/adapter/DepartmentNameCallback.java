/*
 * Completes a department-name lookup that SearchResultAdapter starts for a department with no
 * name. An empty response drops the entity from the adapter's items, otherwise the name is stored
 * on the entity, and the adapter is refreshed either way.
 */
package com.galveza.organizationstructure.adapter;

import android.text.TextUtils;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.callback.AyResponseCallback;

public class DepartmentNameCallback extends AyResponseCallback {
    public final SearchResultAdapter adapter;
    public final OrganizationStructureEntity entity;

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so any other result type throws here.
        String departMentName = (String) result;
        if (TextUtils.isEmpty(departMentName)) {
            adapter.items.remove(entity);
        } else {
            entity.setName(departMentName);
        }
        adapter.notifyDataSetChanged();
    }

    public DepartmentNameCallback(SearchResultAdapter searchResultAdapter, OrganizationStructureEntity organizationStructureEntity) {
        this.adapter = searchResultAdapter;
        entity = organizationStructureEntity;
    }
}
