/*
 * Handles the answer of a name lookup for one blacklist entity. A non-empty name is written onto
 * the entity, an empty one drops the entity from the presenter's selection, and the display value
 * is then redrawn.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.httplib.callback.AyResponseCallback;

// 黑名单名称回调
public class BlackNameCallback extends AyResponseCallback {

    public final OrgSelectFieldView presenter;
    public final OrganizationStructureEntity entity;
    public final OrganizationStructureEntity parentEntity;

    public BlackNameCallback(OrgSelectFieldView presenter, OrganizationStructureEntity entity,
                             OrganizationStructureEntity parentEntity) {
        this.presenter = presenter;
        this.entity = entity;
        this.parentEntity = parentEntity;
    }

    @Override
    public void onSuccess(Object o) {
        String name = (String) o;

        // TextUtils.isEmpty treats null and "" alike, so both results remove the entity.
        if (TextUtils.isEmpty(name)) {
            presenter.selectedEntities.remove(entity);
        } else {
            entity.setName(name);
        }

        // parentEntity is optional. When present, it collects every returned name.
        if (parentEntity != null) {
            parentEntity.getBlackNames().add(name);
        }

        // The display is redrawn once per answer, so several lookups refresh it several times.
        presenter.updateDisplayValue();
    }
}
