/*
 * Binds a raw JSON array response body straight to a list of OrganizationStructureEntity, for use
 * as an RxJava mapping step.
 */
package com.galveza.organizationstructure.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.entity.OrganizationStructureEntity;

import io.reactivex.functions.Function;

public class OrgStructureListParser implements Function {

    @Override
    public Object apply(Object o) {
        String responseBody = (String) o;
        return JSON.parseArray(responseBody, OrganizationStructureEntity.class);
    }

}
