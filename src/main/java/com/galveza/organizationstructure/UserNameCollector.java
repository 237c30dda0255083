package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;

import h.a.e0.n_2;

public class UserNameCollector implements n_2<Object, Object> {

    public final OrgColleaguesEntity entity;

    public UserNameCollector(OrganizationStructureActivity activity, OrgColleaguesEntity entity) {
        this.entity = entity;
    }

    /**
     * Appends the user's real name to the entity's own name list, changing the shared entity, and
     * returns that same object.
     */
    @Override
    public Object apply(Object data) {
        if (data instanceof User) {
            User user = (User) data;
            entity.getName().add(user.getRealName());
        }
        return entity;
    }
}
