/*
 * Response callback for one user lookup made for a colleague and, optionally, the organization
 * whose blacklist contains it. On a User result it either writes the real name into the
 * colleague's name list or drops the colleague from the owner's displayed white list. It then
 * appends the name to the organization's black names and has the owner redo its text layout.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.entity.User;
import com.altano.base.httplib.callback.AyResponseCallback;

/**
 * 根据用户信息，将用户真实姓名回填到成员名称与黑名单名称之中
 */
public class BlackListUserCallback extends AyResponseCallback<Object> {
    public final OrgSelectField owner; 
    public final OrgColleaguesEntity colleague; public final OrganizationStructureEntity organization;

    public BlackListUserCallback(OrgSelectField owner, OrgColleaguesEntity colleague, OrganizationStructureEntity organization) {
        this.owner = owner; this.colleague = colleague; this.organization = organization;
    }

    @Override public void onSuccess(Object data) {
        // Results that are not a User are ignored, and no text refresh follows.
        if (data instanceof User) {
             User user = (User) data;
            // 姓名为空则移除该成员，否则回填姓名
            if (TextUtils.isEmpty(user.getRealName()))
                owner.displayedWhiteList.remove(colleague);
            else
                colleague.getName().add(user.getRealName());
            // The name is appended here even when it is empty, so the black names list grows by
            // one entry for every User response.
            if (organization != null)
                organization.getBlackNames().add(user.getRealName());
            // 请求完毕后，需要进行文字布局展示调整
            owner.syncTextValue(false);
        }
    }
}
