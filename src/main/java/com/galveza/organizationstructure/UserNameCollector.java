/*
 * Maps a user-info response onto a colleague: when the result is a User, its real name is appended
 * to the entity's name list; either way the same entity is returned.
 */
package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;

import io.reactivex.functions.Function;

public class UserNameCollector implements Function<Object, Object> {

    public final OrgColleaguesEntity entity;

    public UserNameCollector(OrganizationStructureActivity activity, OrgColleaguesEntity entity) {
        this.entity = entity;
    }

    @Override
    public Object apply(Object data) {
        if (data instanceof User) {
            User user = (User) data;
            // Appends rather than replaces, so any names already in the list stay.
            entity.getName().add(user.getRealName());
        }
        return entity;
    }
}
