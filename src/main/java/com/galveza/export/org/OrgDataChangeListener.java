/*
 * Callback with two hooks: one receives an entity with its root department, the other an entity
 * with a colleague record; the service's white-list step takes one.
 */
package com.galveza.export.org;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

public interface OrgDataChangeListener {
    /**
     * 获取部门名称
     */
    void getDepartmentName(OrganizationStructureEntity entity, OrganizationStructureEntity rootDepartment);

    /**
     * 获取同事的名称
     */
    void getColleagueName(OrganizationStructureEntity entity, OrgColleaguesEntity orgEntity);
}
