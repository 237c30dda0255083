/*
 * An RxJava function that passes each emitted item to OrgSelectField.addRealName together with the
 * held colleague entity, and then emits that held entity in place of the input.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;

import io.reactivex.functions.Function;

public final class OrgColleaguesAttachFunction implements Function {
    public final OrgColleaguesEntity entity;

    public OrgColleaguesAttachFunction(OrgColleaguesEntity entity) {
        this.entity = entity;
    }

    @Override
    public final Object apply(Object entity) {

        OrgSelectField.addRealName(this.entity, entity);
        return this.entity;
    }
}
