/*
 * Holds relative endpoint paths as string constants, which are implicitly public, static and
 * final. Several of them repeat paths written out in CoreFlowApi annotations, so changing one does
 * not change the other.
 */
package com.altano.coreflow.proce;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this interface and its constants.
 */
@Keep
public interface NetApi {

    String UIENGINE_CONFIG = "api2/uiengine/newconfig";
    /**
     * This path uses the api prefix rather than api2, as do ATTACH_DATASOURCE_BIND,
     * REQ_UPLOAD_RICH_IMG and SHARE_INFO_DATA.
     */
    String FORM_APP_SETTING = "api/form/appsetting/config";
    String GET_DATASOURCE = "api2/datacenter/datasource";
    String REQ_WORKFLOW_HISTORY = "api2/workflow/instance_history_new";
    String ATTACH_DATASOURCE_BIND = "api/datacenter/attachRelation";
    /**
     * The same path appears in CoreFlowApi.getLocalDatasource.
     */
    String GET_CHOOSE_ATTACH_DATASOURCE = "api2/datacenter/attach_datasource/getLocalSource";
    String GET_ATTACH_DATASOURCE = "api2/datacenter/attach_datasource";
    String GET_RELATION_DATASOURCE = "api2/datacenter/auto_import";

    //数据流
    String REQ_DATAFLOW_HISTORY = "api2/dataflow/history";
    String REQ_INFO_DATA_ACCESS = "api2/dataflow/access";
    String REQ_UPLOAD_RICH_IMG = "api/datacenter/attach/richtext";
    String SHARE_INFO_DATA = "api/datacenter/share";
    String RICHTEXT_STORAGE = "api2/datacenter/field";
    /**
     * Adds one segment to RICHTEXT_STORAGE. CoreFlowApi sends a POST to this path and a GET to the
     * shorter one.
     */
    String RICHTEXT_STORAGE_DILATATION = "api2/datacenter/field/dilatation";

    //存量数据
    String DETAIL_HISTORY = "api2/history/history";
    String DETAIL_HISTORY_FILTER = "api2/history/historysearch";
    String DETAIL_HISTORY_RECORD = "api2/history/historyfield";
    String DETAIL_HISTORY_BURY = "api2/history/historybury";
    String DETAIL_HISTORY_OLD_VERSION_SWITCH = "api2/history/historyswitch";
}
