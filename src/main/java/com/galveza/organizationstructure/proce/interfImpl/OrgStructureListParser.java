package com.galveza.organizationstructure.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.entity.OrganizationStructureEntity;

import h.a.e0.n_2;

/**
 * Parses a response body that is a bare JSON array into department entities.
 */
public class OrgStructureListParser implements n_2 {

    @Override
    public Object apply(Object o) {
        String responseBody = (String) o;
        return JSON.parseArray(responseBody, OrganizationStructureEntity.class);
    }

}
