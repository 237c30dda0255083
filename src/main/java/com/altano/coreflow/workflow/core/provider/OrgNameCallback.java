package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.callback.AyResponseCallback;

/**
 * Applies a fetched name to one organization entity of an OrgSelectField. An empty name removes
 * the entity from the provider's displayedWhiteList; any other name becomes the entity's name.
 * When a parent entity is given, the returned string is appended to its black names, and the
 * provider's text is then resynced with syncTextValue(false).
 */
public class OrgNameCallback extends AyResponseCallback<String> {
    @Override
    public void onSuccess(String s) {
        if (TextUtils.isEmpty(s)) {
            provider.displayedWhiteList.remove(entity);
        } else {
            entity.setName(s);
        }
        if (parentEntity != null) {
            parentEntity.getBlackNames().add(s);
        }
        provider.syncTextValue(false);
    }

    public final OrgSelectField provider;
    public final OrganizationStructureEntity entity;
    public final OrganizationStructureEntity parentEntity;

    public OrgNameCallback(OrgSelectField provider, OrganizationStructureEntity entity, OrganizationStructureEntity parentEntity) {
        this.provider = provider;
        this.entity = entity;
        this.parentEntity = parentEntity;
    }
}
