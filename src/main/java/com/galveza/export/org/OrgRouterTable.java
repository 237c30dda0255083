/*
 * Route path constants for ARouter: one path resolves the organization service, and three page
 * paths are built by prefixing the shared group segment.
 */
package com.galveza.export.org;

/**
 * qy-arouter
 * 组织架构SDK 模块组件化路由表
 */
public interface OrgRouterTable {

    /*模块相关的服务组件路径*/
    String PATH_SERVICE_ORG_STRUCTURE = "/organizationstructure/api/orgstructure";

    /*模块内部的组件路径分组*/
    String PATH_GROUP_ORG = "/organizationstructure";

    /*模块的页面组件路径*/
    String PATH_PAGE_ORG = PATH_GROUP_ORG + "/OrganizationStructureActivity";
    String PATH_PAGE_QUICK_SELECT_MEMBER = PATH_GROUP_ORG + "/QuickSelectMember2Activity";
    String PATH_PAGE_ROLE_GROUP = PATH_GROUP_ORG + "/RoleGroupActivity";
}
