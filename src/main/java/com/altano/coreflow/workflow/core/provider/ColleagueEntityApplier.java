/*
 * RxJava mapping step that passes the held entity and each emitted item to
 * OrgSelectFieldView.appendUserName, then emits that same entity instead of the item.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;

import io.reactivex.functions.Function;

public final class ColleagueEntityApplier implements Function {
    public final OrgColleaguesEntity entity;

    public ColleagueEntityApplier(OrgColleaguesEntity entity) {
        this.entity = entity;
    }

    @Override
    public final Object apply(Object input) {
        OrgSelectFieldView.appendUserName(this.entity, input);
        return this.entity;
    }
}
