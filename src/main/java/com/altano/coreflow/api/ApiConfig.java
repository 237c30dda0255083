/*
 * Keeps relative endpoint paths as public string constants, and none of them begins with a slash.
 * GET_INFO_LIST and GET_FLOW_LIST repeat, character for character, the paths written in the GET
 * annotations of Api, so changing one copy leaves the other untouched.
 */
package com.altano.coreflow.api;

public class ApiConfig {
    public static final String APP_DEFAULT_OPEN_TYPE = "api2/view/defaultopen";

    public static final String APP_NEW_DESIGNER_CONFIG = "api2/app/appinfo/isNewAppDesigner";

    /**
     * 获取流程列表
     */
    public static final String GET_FLOW_LIST = "api2/view/data/workflow";

    /**
     * 根据表单标识获取表单值
     */
    public static final String GET_FIELD_VALUE = "api2/datacenter/data_compute";
    /**
     * 删除流程的附件
     */
    public static final String DELETE_FLOW_ATTACH = "api/datacenter/attach/0";

    /**
     *  表单标识转实例id
     */
    public static final String GET_IDENTIFIER = "api2/datacenter/identifier";


    /**
     * userInfo
     */
    public static final String REQ_GET_FULL_USERINFO = "api2/user/data/full";

    /**
     *   获取组织
     */
    public static final String ORG_PARENT_ID = "service_org/organization/popups/parents";

    /**
     * nextNodeUser
     */
    public static final String GET_NEXTNODE_USER = "api2/workflow/instance_node_assert";

    /**
     * 获取信息列表
     */
    public static final String GET_INFO_LIST = "api2/view/data/information/label/isMobile/android";

    /**
     * 批量提交
     */
    public static final String REQ_BATCH_SUBMIT = "api2/workflow/instance_node_batch";

    /**
     * Workflow UI engine configuration path under the api prefix, while FormApi keeps a deprecated
     * api2 variant of it as FLOW_TABLE_STRUCT.
     */
    public static final String FLOW_UIENGINE_CONFIG = "api/app/uiengine/config/workflow";

    /**
     * 流程自定义表单获取默认值
     */
    public static final String REQ_FIELD_DEFAULT_VALUE = "api2/datacenter/field_default";

    /**
     * 获取流程节点详情列表
     */
    public static final String REQ_WORKFLOW_GET_NODE_DETAIL_LIST = "api/form/workflow/detailnodelist";


    /**
     * 提交信息
     */
    public static final String REQ_SUBMIT_INFO_DATA = "api/information/data";
    /**
     * 搜索信息
     */
    public static final String REQ_SEARCH_INFO_DATA = "api2/view/data/information/search/isMobile/android";
}
