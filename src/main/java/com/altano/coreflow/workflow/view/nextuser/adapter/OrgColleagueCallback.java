/*
 * Handles the user-info reply for a colleague shown without a name. It appends the real name to
 * the entity's name list and refreshes the adapter, so getView, which shows the last name entry,
 * picks it up. Replies that are not a User are ignored.
 */
package com.altano.coreflow.workflow.view.nextuser.adapter;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;
import com.altano.base.httplib.callback.AyResponseCallback;

public class OrgColleagueCallback extends AyResponseCallback<Object> {

    public final NextUserAdapter adapter;
    public final OrgColleaguesEntity entity;

    public OrgColleagueCallback(NextUserAdapter adapter, OrgColleaguesEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof User) {
            User userInfo = (User)data;
            this.entity.getName().add(userInfo.getRealName());
            this.adapter.notifyDataSetChanged();
        }
    }

}
