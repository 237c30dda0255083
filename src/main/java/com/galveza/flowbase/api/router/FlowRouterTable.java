/*
 * Holds the route path strings for the coreflow pages and services. CoreFlowServiceUtil passes
 * several of them to ARouter.build to open pages and to fetch services. Each entry is a plain
 * string constant, so a page and its caller only reach each other when both use exactly the same
 * path.
 */
package com.galveza.flowbase.api.router;

import androidx.annotation.Keep;

/**
 * description：路由表
 */
@Keep
public final class FlowRouterTable {
    //工作流详情
    public final static String PATH_FLOW_DETAIL = "/coreflow/flow/detail";
    //工作流历史版本页面
    public final static String PATH_FLOW_HISTORY = "/coreflow/flow/history";
    //工作流子表详情页（全屏弹窗子表）
    public final static String PATH_FLOW_CHILD_DETAIL = "/coreflow/flow/child/detail";
    //工作流服务
    public final static String PATH_SERVICE_FLOW = "/coreflow/api/flowService";
    //工作流列表
    public final static String PATH_FLOW = "/coreflow/flow";

    //info详情
    public final static String PATH_INFO_DETAIL = "/coreflow/info/detail";

    //info子表弹窗(半屏弹窗子表)
    public final static String PATH_INFO_CHILD_DETAIL_DIALOG = "/coreflow/info/child/detail/dialog";
    //info子表详情页（全屏弹窗子表）
    public final static String PATH_INFO_CHILD_DETAIL = "/coreflow/info/child/detail";
    //info数据列表
    public final static String PATH_INFO = "/coreflow/info";
    //info数据权限页面
    public final static String PATH_INFO_ACCESS = "/coreflow/info/access";
    //info历史版本页面
    public final static String PATH_INFO_HISTORY = "/coreflow/info/history";
    //info分享页
    public final static String PATH_INFO_SHARE = "/coreflow/info/share";

    //info服务
    public final static String PATH_SERVICE_DATA_SOURCE = "/coreflow/api/dataSourceService";

    //数据源放大镜
    public final static String PATH_DATASOURCE_MAGNIFIER = "/coreflow/datasource/magnifier";
    //数据源列表，来返回选择的一个
    public final static String PATH_DATASOURCE = "/coreflow/datasource";

    //附件服务
    public final static String PATH_ATTACH_DATASOURCE = "/coreflow/attach/datasource";
    //附件大图预览
    public final static String PATH_ATTACH_IMG_PREVIEW = "/coreflow/attach/imgPreview";
    //扫码页面
    public final static String PATH_SCAN_CODE = "/coreflow/scanCode";
    //手写签名编辑页面
    public final static String PATH_HANDWRITE_SIGN = "/coreflow/handWriteSign";
    //短文本编辑页面
    public final static String PATH_TEXT_EDIT = "/coreflow/textEdit";
    //富文本编辑页面
    public final static String PATH_RICHTEXT_EDIT = "/coreflow/richtextEdit";

    //历史页面
    public final static String PATH_HISTORY = "/coreflow/history";

    /**
     * Every path in this table begins with this string, so it is the shared first segment of the
     * whole table. A new route that should sit beside the others needs the same prefix.
     */
    public final static String GROUP = "/coreflow";


}
