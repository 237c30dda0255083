/*
 * Collects relative endpoint paths for form, information, workflow, slave-table and view requests
 * as interface constants, which Java makes implicitly public, static and final. Paths fall into
 * api, api2 and napi families. Several names share one path, for example VERIFY_IDENTIFIER and
 * MASTER_FIELD_UNIQUE, so the path alone does not tell those requests apart.
 */
package com.altano.coreflow.api;

public interface FormApi {

    /**
     * 删除信息数据提醒
     */
    String DELETE_INFO_DATA_REMIND = "api2/dataflow/remind";
    /**
     * 信息数据流转
     */
    String REQ_TRANSFER_INFO_DATA = "api2/dataflow/transfer";
    /**
     * 看板設置默認視圖
     */
    @Deprecated
    String REQ_SET_BOARD = "api2/uiengine/view/isuse";
    String INFO_FOLLOW = "api2/dataflow/watch/record";
    /**
     * 流程实例抄送
     */
    String REQ_INSTANCE_SEND_COPY = "api2/workflow/instance_send_copy";
    /**
     * Same base path as RENAME_INFO_LABEL and SET_DEFAULT_CUSTOM_FILTER, which add /custom and
     * /user to it.
     */
    String DELETE_INFO_LABEL = "api2/uiengine/label";
    /**
     * 刪除流程
     */
    String DELETE_WORKFLOW_DATA = "api2/workflow/instance";

    String RENAME_INFO_LABEL = "api2/uiengine/label/custom";
    /**
     * 信息日历视图
     */
    String GET_DF_CALENDAR_MARKER = "api/information/data/GetCalendarCount/label/isMobile/android";

    /**
     * 流程日历视图
     */
    String GET_WF_CALENDAR_MARKER = "api2/data/workflow/getinstance/GetCalendarCount";

    /**
     * 工作流撤回
     */
    String ROLL_BACK = "api2/workflow/rollback_notice";

    /**
     * Super-admin rollback goes to a workflow instance path, while SUPER_EDIT and
     * SUPER_GET_ROLLBACK_NODE sit under api2/superadmin.
     */
    String SUPER_ROLLBACK = "api2/workflow/instance_repulse";
    String SUPER_EDIT = "api2/superadmin/superedit";
    String SUPER_GET_ROLLBACK_NODE = "api2/superadmin/getrollbacknode";
    String ROLL_BACK_LIST = "api2/workflow/rollbacklist";

    /**
     * 新增自定义标签
     */
    String ADD_LABEL = "api2/uiengine/pageview/customSave";
    /**
     * 信息视图获取slave目标数据
     */
    String REQ_GET_INFO_SLAVE_DATA = "api/information/data/slave";
    /**
     * 获取流程子应用数据
     */
    String REQ_GET_FOR_WORKFLOW_SUBAPP = "api2/data/workflow/getinstance/subapp";
    /**
     * 判断当前节点状态
     */
    String CHECK_CURRENT_NODE_STATUS = "api2/workflow/instancenodestatus";
    /**
     * 流程列表搜索
     */
    String FLOW_LIST_SEARCH = "api2/view/data/workflow/search";
    /**
     * 批量更新信息数据
     */
    String BATCH_UPDATE_INFO_DATA = "api/information/data/bulk";
    /**
     * 更新信息数据
     */
    String INFO_BUSINESS_BUTTON = "api/information/data/replace";
    /**
     * 信息数据提醒接口
     */
    String INFO_REMIND = "api2/dataflow/remind_app";
    /**
     * 信息业务按钮数据赋值
     */
    String INFO_BUTTON_ASSIGNMENT = "api2/dataflow/data/create";
    /**
     * 流程业务按钮数据赋值
     */
    String WF_BUSINESSBUTTON_ASSIGNMENT = "api2/app/data";
    /**
     * 流程创建数据接口
     */
    String INFO_BUTTON_ASSIGNMENT_FOR_WF = "api2/workflow/create";
    String GET_FLOW_NODE_SLAVE = "api/form/workflow/detailslavelist";
    /**
     * 获取嵌签父应用信息
     */
    String GET_PARENT_DATASOURCE = "api/datacenter/datasource";
    /**
     * 获取子表字段
     */
    String REQ_GET_SLAVE_FIELD = "api2/data/workflow/getslavefields";
    /**
     * Uses the napi prefix, shared with REQ_SUBAPP_BATCH_GENERATION, GET_ASSOCIATE_APP_DATA and
     * SAVE_MASTER_FOR_ASSOCIATE_APP.
     */
    String REQ_GET_SLAVE_FIELD_VALUE = "napi/form/workflow/slave/access";
    String REQ_CHECK_SLAVE = "api2/workflow/datacenter_validate";
    /**
     * Delete, submit and edit of slave rows share the api2/data/workflow prefix with
     * REQ_GET_SLAVE_ITEM_LIST.
     */
    String REQ_DELETE_SLAVE = "api2/data/workflow/deleteslave";
    String REQ_SUBMIT_SLAVE = "api2/data/workflow/submitslave";
    /**
     * 编辑子表
     */
    String REQ_MODIFY_SLAVE = "api2/data/workflow/editslave";
    String REQ_GET_SLAVE_ITEM_LIST = "api2/data/workflow/getnodeslavelist";
    /**
     * 校验表单标识
     */
    String VERIFY_IDENTIFIER = "api/datacenter/data";
    /**
     * 获取流程子流程信息
     */
    String SUBFLOW_NODE_LIST = "api2/workflow/subworkflow";
    String WORKFLOW_OPERATE = "api2/workflow/instance_oprate";
    /**
     * 主表唯一校验
     */
    String MASTER_FIELD_UNIQUE = "api/datacenter/data";
    String DUPLICATE_CHECKING = "api2/app/duplicatechecking";
    /**
     * 头部按钮计算流程
     */
    String DETAIL_CALCULATE_BTN = "api2/app/calculatebutton";
    /**
     * REQ_SLAVE_AUTO_COMMIT holds this identical path, and REQ_SLAVE_BATCH_GENERATION adds /batch
     * to it.
     */
    String REQ_SLAVE_AUTO_IMPORT = "api2/data/autoimport";
    String REQ_SLAVE_AUTO_COMMIT = "api2/data/autoimport";
    String REQ_SLAVE_BATCH_GENERATION = "api2/data/autoimport/batch";
    String REQ_SUBAPP_BATCH_GENERATION = "napi/form/slave/create";
    /**
     * 开启评论
     */
    String REQ_OPEN_COMMENT = "api/comments/config";
    /**
     * Identical to REQ_OPEN_COMMENT, so reading and enabling comment settings share one path.
     */
    String GET_COMMENT_STATUS = "api/comments/config";
    /**
     * 获取关联数据列表
     */
    String GET_ASSOCIATED_DATA = "api2/app/associated_data";
    String REQ_CASCADE_DATA = "api2/app/searchoptions/label/isMobile/android";
    String REQ_GET_DATA_FROM_RECORDID = "api/form/information/data/qrRecord";
    String REQ_GET_DATA_FROM_FIELD = "api/information/data/identifier";

    /**
     * Deprecated, so each use compiles with a warning; ApiConfig.FLOW_UIENGINE_CONFIG keeps an
     * api-prefixed workflow path.
     */
    @Deprecated
    String FLOW_TABLE_STRUCT = "api2/uiengine/config/workflow";
    /**
     * Deprecated like FLOW_TABLE_STRUCT, its workflow counterpart.
     */
    @Deprecated
    String INFO_TABLE_STRUCT = "api2/uiengine/config/information";

    /**
     * Master and node submissions have separate paths under api2/data/workflow, next to
     * REQ_SUBMIT_SLAVE.
     */
    String REQ_SUBMIT_MASTER = "api2/data/workflow/submitmaster";
    String REQ_SUBMIT_NODE = "api2/data/workflow/submitnode";
    String GET_STATISTICS_SUM = "api2/view/data/appviewcount";
    /**
     * Same path as INFO_BUSINESS_BUTTON.
     */
    String REQ_SUBMIT_INFO_SLAVE_REPLACE = "api/information/data/replace";
    /**
     * 获取字段钩子
     */
    String DETAIL_FIELD_MONITOR = "api2/datacenter/field/monitor";
    String DETAIL_HISTORY_FILTER_USER = "api2/history/historyuser";
    String SEND_NODE_VERIFY_CODE = "api2/workflow/safety_sms";
    /**
     * Deprecated, as is SAVE_DEFAULT_VIEW below it.
     */
    @Deprecated
    String GET_CUSTOM_VIEW_CONFIG = "api2/view/customview";
    /**
     * 设置默认视图
     */
    @Deprecated
    String SAVE_DEFAULT_VIEW = "api2/uiengine/view/savedefaultview";
    /**
     * 使用统计
     */
    String REQ_USE_COUNT = "api/app/usecount";
    /**
     * Save, read and set-default requests for card configuration sit side by side under
     * api2/uiengine/config.
     */
    String SAVE_CARD_CONFIGURE = "api2/uiengine/config/saveappcard";
    String GET_CARD_CONFIGURE = "api2/uiengine/config/appcard";
    String SET_DEFAULT_CARD_CONFIGURE = "api2/uiengine/config/appcarddefault";
    String SET_DEFAULT_CUSTOM_FILTER = "api2/uiengine/label/user";
    /**
     * Shares the api/datacenter/attach prefix with ApiConfig.DELETE_FLOW_ATTACH.
     */
    String REQ_UPLOAD_RICH_IMG = "api/datacenter/attach/richtext";
    String GET_ASSOCIATE_APP_DATA = "napi/form/app/link";
    String BIND_ASSOCIATE_APP_DATA = "api2/app/link";
    String SAVE_MASTER_FOR_ASSOCIATE_APP = "napi/form/workflow/save/temp";
    /**
     * Board and calendar deployment paths share api2/uiengine/view with the deprecated
     * REQ_SET_BOARD and SAVE_DEFAULT_VIEW.
     */
    String GET_BOARD_DEPLOY = "api2/uiengine/view/boardapp";
    String GET_CALENDAR_DEPLOY = "api2/uiengine/view/calendarapp";
    String REQ_INFO_SLAVE_ACCESS = "api2/uiengine/table/access";
    /**
     * 流程-打印
     */
    String WF_WORD_PRINT = "api/datacenter/export/wFDetailExport/";
    /**
     * 获取流程字段详情列表
     */
    String REQ_WORKFLOW_FIELD_DETAIL_LIST = "api2/data/workflow/getfielddetaillist";
    /**
     * 表单打印
     */
    String DF_WORD_PRINT = "api/datacenter/export/dFDetailExport/";
    /**
     * 新建流程实例
     */
    String REQ_NEW_FLOW_INSTANCE = "api2/data/workflow/newflowinstance";
}
