/*
 * Completes the user lookup that SearchResultAdapter starts for a colleague with no name. A User
 * with an empty real name removes the colleague from the adapter's items, otherwise the real name
 * is appended to its name list, where getView shows it as the last element, and the adapter then
 * refreshes.
 */
package com.galveza.organizationstructure.adapter;

import android.text.TextUtils;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;
import com.altano.base.httplib.callback.AyResponseCallback;

public class UserInfoCallback extends AyResponseCallback<Object> {

    public final SearchResultAdapter adapter;
    public final OrgColleaguesEntity entity;

    public UserInfoCallback(SearchResultAdapter searchResultAdapter, OrgColleaguesEntity colleague) {
        this.adapter = searchResultAdapter;
        this.entity = colleague;
    }

    @Override
    public void onSuccess(Object result) {
        // Results that are not a User are ignored and cause no refresh.
        if (result instanceof User) {
            User user = (User) result;
            if (TextUtils.isEmpty(user.getRealName())) {
                adapter.items.remove(entity);
            } else {
                entity.getName().add(user.getRealName());
            }
            adapter.notifyDataSetChanged();
        }
    }

}
