/*
 * Routes users to workflow, information and Lego mobile pages, and turns notification clicks into
 * one of those routes. A build-config flag picks one of two paths in each public method: with the
 * flag set the class resolves the target itself, otherwise it hands the request to a router or
 * app-center service, showing an unsupported toast when that service is absent. On the local path,
 * view and detail requests go through resolveNavigateType, which reads the static per-enterprise
 * config cache and passes an AppNavigateType to a launch method. That launch method picks or
 * builds an H5 URL and ends in navigateLegoPage, which filters blocked URLs before opening the
 * Lego page.
 */
package com.galveza.qy_portal.navigation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.appcenter.AppNavigateType;
import com.galveza.export.dashboard.DashboardServiceUtil;
import com.galveza.export.lego.LegoMobileParam;
import com.galveza.export.lego.LegoMobileServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.OpenAppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * App 导航跳转
 * <p>
 * 负责处理：App 页面导航、通知跳转分发等
 * <p>
 * 对外提供的典型能力：
 * <ul>
 *     <li>按三种页面类型（流程/信息/Lego 移动页）统一导航：{@link #navigateFlowView}、{@link #navigateInfoView}、{@link #navigateLegoPage}</li>
 *     <li>详情页导航：{@link #navigateFlowDetail}、{@link #navigateInfoDetail}</li>
 *     <li>通知跳转分发：{@link #handleNotice}</li>
 * </ul>
 */
public class AppNavigator {
    public static final String KEY_PREFIX = "a";

    /**
     * Each construction replaces the static appConfigCache with a new empty map, so building a
     * second instance discards configs stored through the first.
     */
    public AppNavigator() {
        appConfigCache = new HashMap<>();
    }

    /**
     * entId -> (appId -> OpenAppConfig)
     */
    public static Map<String, Map<String, OpenAppConfig>> appConfigCache;

    /**
     * Holds the shared instance: the JVM initializes this nested class on first access to
     * instance, and that is when the constructor runs and the cache is reset.
     */
    public static class AppNavigatorHolder {
        public static AppNavigator instance = new AppNavigator();
    }

    /**
     * 处理点击通知
     * <p>
     * 根据通知内容（app_key、open 等）调用对应 navigate 方法跳转至对应页面；
     * 格式错误或不支持的消息给出提示
     *
     * @param content 通知内容
     */
    public void handleNotice(NoticeContent content) {
        // Local path; the final else delegates the whole notice to the app-center jump service
        // instead.
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            // A plain link opened with open "link" goes straight to the Lego page with the link as
            // its URL, unless app is "download"; no title is set.
            if (!TextUtils.isEmpty(content.getLink()) && "link".equals(content.getOpen()) && !"download".equals(content.getApp())) {
                LegoMobileParam param = new LegoMobileParam();
                param.setUrl(content.getLink());
                navigateLegoPage(param);
                return;
            }
            // Links opened as "qyurl" end here with no navigation. getApp() may be null on this
            // path.
            if (!TextUtils.isEmpty(content.getLink()) && "qyurl".equals(content.getOpen())) {
                // qyurl 类型的通知不做跳转
                "pwdsecureremind".equals(content.getApp());
                return;
            }

            // app_key must be non-null here. It is split on underscores: the second part is the
            // app id and, only when there are exactly four parts, the fourth is the form instance
            // id. Example: "k_123_x_456" gives appId "123" and formId "456"; "k_123_x" gives
            // formId ""; "k" has one part and gets the format-error toast.
            String[] appCode = content.getApp_key().split("_");
            if (appCode.length < 2) {
                ToastUtil.getInstance().showToast(R.string.qy_resource_format_error_try_again, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            String appId = appCode[1];
            String formId = "";
            if (appCode.length == 4) {
                formId = appCode[3];
            }

            // Set only by the "list" cases, which break out of the switch to the view navigation
            // at the end; every other case returns first.
            Object param;
            // 表单流程
            if (content.getApp_key().contains("workflow")) {
                switch (content.getOpen()) {
                    case "add":
                        FlowParam flowAddParam = new FlowParam(appId);
                        flowAddParam.setEntId(content.getEntId());
                        flowAddParam.setTitle(content.getNew_app_title());
                        // Action 1 opens the form for a new entry and the detail case uses 2; both
                        // go to the detail page, not a view page.
                        flowAddParam.setAction(1);

                        // Goes through the shared holder instance rather than this, so a call made
                        // on another instance still uses the singleton.
                        AppNavigatorHolder.instance.navigateFlowDetail(flowAddParam);
                        return;
                    case "list":
                        FlowParam flowParam = new FlowParam(appId);
                        flowParam.setEntId(content.getEntId());
                        param = flowParam;
                        break;
                    case "detail":
                        FlowParam detailFlowParam = new FlowParam(appId);
                        detailFlowParam.setEntId(content.getEntId());
                        detailFlowParam.setTitle(content.getNew_app_title());
                        detailFlowParam.setAction(2);
                        // formId is empty unless app_key had four parts; navigateFlowDetail then
                        // resolves the type with "-1" in its place.
                        detailFlowParam.setInstanceId(formId);
                        detailFlowParam.setNodeId(content.getNew_node_key());
                        detailFlowParam.setReal_handler(content.getReal_handler());
                        // Node id and step id both take new_node_key.
                        detailFlowParam.setStepId(content.getNew_node_key());
                        detailFlowParam.setScId(content.getCc_id());

                        AppNavigatorHolder.instance.navigateFlowDetail(detailFlowParam);
                        return;
                    // Forbidden and unknown open values do nothing, with no toast.
                    case "forbidden":
                    default:
                        return;
                }
            } else if (content.getApp_key().contains("information")) {
                // 表单信息
                switch (content.getOpen()) {
                    case "add":
                        // Unlike the flow add case, no title is set here.
                        InfoParam addInfoParam = new InfoParam(appId);
                        addInfoParam.setEntId(content.getEntId());
                        addInfoParam.setAction(1);

                        AppNavigatorHolder.instance.navigateInfoDetail(addInfoParam);
                        return;
                    case "list":
                        InfoParam infoParam = new InfoParam(appId);
                        infoParam.setEntId(content.getEntId());
                        param = infoParam;
                        break;
                    case "detail":
                        InfoParam detailInfoParam = new InfoParam(appId);
                        detailInfoParam.setEntId(content.getEntId());
                        detailInfoParam.setAction(2);
                        detailInfoParam.setInstanceId(formId);

                        AppNavigatorHolder.instance.navigateInfoDetail(detailInfoParam);
                        return;
                    case "forbidden":
                    default:
                        return;
                }
            } else {
                // Keys naming neither module get the mobile-unsupported message, a different
                // string from showUnsupportedToast.
                ToastUtil.getInstance().showToast(R.string.qy_resource_mobile_unsupport_view, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            // Reached only from a "list" case, so param is a FlowParam or InfoParam and goes to
            // the matching view page.
            AppNavigatorHolder.instance.navigateByParam(param);
        } else {
            // Delegate mode: the notice is passed unchanged to the app-center jump service.
            if (RouterServiceUtil.getAppCenterJumpService() != null) {
                RouterServiceUtil.getAppCenterJumpService().noticeClick(content);
            } else {
                showUnsupportedToast();
            }
        }
    }


    /**
     * Navigates to the Lego mobile page.
     * <p>
     * 跳转到 Lego 移动页面.
     *
     * @param param The parameters for the Lego mobile page.
     *              <p>
     *              Lego 移动页面的参数.
     */
    public void navigateLegoPage(LegoMobileParam param) {
        // flag marks URLs this method has already handled or blocked; when true the Lego service
        // is not called.
        boolean flag = false;
        // URL 拦截列表
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            String url = param.getUrl();
            String text = param.getTitle();
            // 打卡签到拦截
            if (("\u6253\u5361\u7b7e\u5230".equals(text) && TextUtils.isEmpty(url)) || "/signIn".equals(url)) {
                showUnsupportedToast();
                return;
            } else if ("/workCircle".equals(url)) {
                if (WorkWorldServiceUtil.getWorkCircleService() != null) {
                    WorkWorldServiceUtil.getWorkCircleService().navigateWorkCirclePage();
                } else {
                    AppNavigatorHolder.instance.showUnsupportedToast();
                }

                flag = true;
            } else if ("/dashboard".equals(url)) {
                // 图表
                DashboardServiceUtil.navigateDashboardChartsPage();
                flag = true;
            } else {
                // Every other URL reaches here and must be non-null, since split is called on it.
                String[] arg = url.split("/");
                String myAppCode = (String) Cache.get("CacheKey_USER_ENT_ID");
                if (url.contains("space-")) {
                    for (String s : arg) {
                        if (s.contains("space-")) {
                            s.replace("space-", "");
                            break;
                        }
                    }
                }

                // 拦截视频与点位解析页面
                if (url.contains("/mobileview/video") || url.contains("/mobileview/pointParse")) {
                    showUnsupportedToast();
                    flag = true;
                }
            }
        } else {
            // Delegate mode: the URL and title go to the jump service and none of the filtering
            // above applies.
            if (RouterServiceUtil.getAppCenterJumpService() != null) {
                RouterServiceUtil.getAppCenterJumpService().activityJump(param.getUrl(), param.getTitle());
                return;
            }
            showUnsupportedToast();
            return;
        }

        if (flag) {
            return;
        }

        if (LegoMobileServiceUtil.getLegoMobileService() != null) {
            LegoMobileServiceUtil.getLegoMobileService().navigateLegoMobilePage(param);
        } else {
            showUnsupportedToast();
        }
    }

    /**
     * Navigates to the flow view page.
     * <p>
     * 跳转到流程查看页面.
     *
     * @param param The parameters for the flow view page.
     *              <p>
     *              流程查看页面的参数.
     */
    public final void navigateFlowView(FlowParam param) {
        // Local mode resolves a "view" type with no instance id; the callback runs inside
        // resolveNavigateType before it returns and ends in launchFlowWebPage.
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            resolveNavigateType("view", param.getAppId(), param.getEntId(), null, type -> launchFlowWebPage(param, type));
        } else {
            if (AppCenterServiceUtil.getAppConfigManagerService() != null) {
                // Delegate mode passes an empty string as the second argument.
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, "");
            } else {
                showUnsupportedToast();
            }
        }
    }

    /**
     * Turns a resolved view type into a URL: a non-empty custom URL from the type is used as-is,
     * otherwise buildH5Url makes the standard workflow app URL from the param's ids and the type's
     * default-page and component flags. Only the URL is set on the Lego param, so no title is
     * passed.
     */
    private void launchFlowWebPage(FlowParam param, AppNavigateType type) {
        String url;
        if (!TextUtils.isEmpty(type.getCustomUrl())) {
            url = type.getCustomUrl();
        } else {
            url = buildH5Url("workflow", param.getAppId(), param.getEntId(), param.getLabelId(),
                    type.isDefaultPage(), type.isComponent());
        }

        LegoMobileParam legoMobileParam = new LegoMobileParam();
        legoMobileParam.setUrl(url);
        navigateLegoPage(legoMobileParam);
    }

    /**
     * Navigates to the info view page.
     * <p>
     * 跳转到信息查看页面.
     *
     * @param param The parameters for the info view page.
     *              <p>
     *              信息查看页面的参数.
     */
    public final void navigateInfoView(InfoParam param) {
        // Same as the flow view but with an InfoParam; launchInfoWebPage builds an "information"
        // URL, which also carries isDefaultPage.
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            resolveNavigateType("view", param.getAppId(), param.getEntId(), null, type -> launchInfoWebPage(param, type));
        } else {
            if (AppCenterServiceUtil.getAppConfigManagerService() != null) {
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, "");
            } else {
                showUnsupportedToast();
            }
        }
    }

    /**
     * Mirrors launchFlowWebPage with appType "information".
     */
    private void launchInfoWebPage(InfoParam param, AppNavigateType type) {
        String url;
        if (!TextUtils.isEmpty(type.getCustomUrl())) {
            url = type.getCustomUrl();
        } else {
            url = buildH5Url("information", param.getAppId(), param.getEntId(), param.getLabelId(),
                    type.isDefaultPage(), type.isComponent());
        }

        LegoMobileParam legoMobileParam = new LegoMobileParam();
        legoMobileParam.setUrl(url);
        navigateLegoPage(legoMobileParam);
    }

    /**
     * Navigates to the flow detail page.
     * <p>
     * 跳转到流程详情页面.
     *
     * @param param The parameters for the flow detail page.
     *              <p>
     *              流程详情页面的参数.
     */
    public void navigateFlowDetail(@NonNull FlowParam param) {
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            String instanceId = param.getInstanceId();
            // An empty or null instance id becomes "-1" only for resolving the type; the param
            // keeps its own value, so the form URL built later can still carry an empty formId.
            if (TextUtils.isEmpty(instanceId)) {
                instanceId = "-1";
            }
            resolveNavigateType("detail", param.getAppId(), param.getEntId(), instanceId, type -> launchFlowForm(param, type));
        } else {
            if (AppCenterServiceUtil.getAppConfigManagerService() != null) {
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
            } else {
                showUnsupportedToast();
            }
        }
    }

    /**
     * Builds the Lego form URL for a workflow detail unless the resolved type carries a custom
     * URL. Example with entId "E", appId "7", title "T", instance "9", empty node and handler,
     * component false: BaseInfo.URL +
     * "/microapp/h5/E/lego-app-form?from=app&module=workflow&appId=7&appName=T&formId=9&node=&realHandler=&isComponent=0".
     */
    private void launchFlowForm(FlowParam param, AppNavigateType type) {
        String url;
        if (!TextUtils.isEmpty(type.getCustomUrl())) {
            url = type.getCustomUrl();
        } else {
            boolean isComponent = type.isComponent();

            StringBuilder urlSb = new StringBuilder();
            urlSb.append(BaseInfo.URL + "/microapp/h5/");

            // Null fields are replaced with "" on the caller's own param object so StringBuilder
            // does not append the text "null"; the change stays after the call.
            if (param.getInstanceId() == null) {
                param.setInstanceId("");
            }
            if (param.getNodeId() == null) {
                param.setNodeId("");
            }
            if (param.getReal_handler() == null) {
                param.setReal_handler("");
            }

            urlSb.append(param.getEntId()).append("/lego-app-form")
                    .append("?from=app&module=workflow")
                    .append("&appId=").append(param.getAppId()).append("&appName=").append(param.getTitle())
                    .append("&formId=").append(param.getInstanceId())
                    .append("&node=").append(param.getNodeId())
                    .append("&realHandler=").append(param.getReal_handler())
                    .append("&isComponent=").append(isComponent ? "1" : "0");
            url = urlSb.toString();
        }

        LegoMobileParam legoMobileParam = new LegoMobileParam();
        // Unlike the view launchers, the title is passed to the Lego page as well.
        legoMobileParam.setTitle(param.getTitle());
        legoMobileParam.setUrl(url);
        navigateLegoPage(legoMobileParam);
    }


    /**
     * Navigates to the info detail page.
     * <p>
     * 跳转到信息详情页面.
     *
     * @param param The parameters for the info detail page.
     *              <p>
     *              信息详情页面的参数.
     */
    public void navigateInfoDetail(@NonNull InfoParam param) {
        if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            String instanceId = param.getInstanceId();
            // Same "-1" substitution as navigateFlowDetail; the resolved type goes to
            // launchInfoForm.
            if (TextUtils.isEmpty(instanceId)) {
                instanceId = "-1";
            }
            resolveNavigateType("detail", param.getAppId(), param.getEntId(), instanceId, type -> launchInfoForm(param, type));
        } else {
            if (AppCenterServiceUtil.getAppConfigManagerService() != null) {
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
            } else {
                showUnsupportedToast();
            }
        }
    }

    /**
     * Builds the information form URL, using getInfoTitle() as both appName and page title; an
     * empty or null instance id gives an empty formId. There are no node or handler parameters,
     * unlike the workflow form.
     */
    private void launchInfoForm(InfoParam param, AppNavigateType type) {
        String url;
        if (!TextUtils.isEmpty(type.getCustomUrl())) {
            url = type.getCustomUrl();
        } else {
            boolean isComponent = type.isComponent();

            StringBuilder urlSb = new StringBuilder();
            urlSb.append(BaseInfo.URL + "/microapp/h5/");
            urlSb.append(param.getEntId()).append("/lego-app-form")
                    .append("?from=app&module=information")
                    .append("&appId=").append(param.getAppId()).append("&appName=").append(param.getInfoTitle())
                    .append("&formId=").append(TextUtils.isEmpty(param.getInstanceId()) ? "" : param.getInstanceId())
                    .append("&isComponent=").append(isComponent ? "1" : "0");
            url = urlSb.toString();
        }

        LegoMobileParam legoMobileParam = new LegoMobileParam();
        legoMobileParam.setTitle(param.getInfoTitle());
        legoMobileParam.setUrl(url);
        navigateLegoPage(legoMobileParam);
    }

    /**
     * Chooses how a view or detail request opens from the cached OpenAppConfig found by entId then
     * appId, and calls callback exactly once, synchronously, on every path. Any missing level
     * (empty cache, unknown enterprise, empty app map, unknown app) or an action other than view
     * or detail yields plain LEGO_H5.
     */
    public final void resolveNavigateType(String action, String appId, String entId, String instId,
                                          NavigateCallback callback) {
        if (appConfigCache == null || appConfigCache.isEmpty()) {
            callback.onResolved(new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5));
        } else {
            AppNavigateType navigateType;
            if (appConfigCache.containsKey(entId)) {
                Map<String, OpenAppConfig> appConfigMap = appConfigCache.get(entId);
                if (appConfigMap == null || appConfigMap.isEmpty()) {
                    navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                } else {
                    OpenAppConfig openAppConfig = appConfigMap.get(appId);
                    if (openAppConfig == null) {
                        navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                    } else {
                        // View: no custom type gives LEGO_H5 with the config's default-page flag;
                        // "openapi" adds the component flag; "directSkip" gives REPARSE_URL with
                        // the configured viewUrl unchanged; any other type gives LEGO_H5 without
                        // the default-page flag.
                        if ("view".equals(action)) {
                            if (openAppConfig.getCustomConfig() == null || TextUtils.isEmpty(openAppConfig.getCustomConfig().getCustomType())) {
                                navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5, openAppConfig.isDefaultPage());
                            } else {
                                if ("openapi".equals(openAppConfig.getCustomConfig().getCustomType())) {
                                    navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5, openAppConfig.isDefaultPage());
                                    navigateType.setComponent(true);
                                } else if ("directSkip".equals(openAppConfig.getCustomConfig().getCustomType())) {
                                    // 重解析跳转地址，view 模式下直接使用 viewUrl
                                    navigateType = new AppNavigateType(AppNavigateType.NavigateMode.REPARSE_URL, openAppConfig.getCustomConfig().getViewUrl());
                                } else {
                                    navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                                }
                            }
                        } else if ("detail".equals(action)) {
                            // Detail: the config's default-page flag is not used on this branch.
                            if (openAppConfig.getCustomConfig() == null || TextUtils.isEmpty(openAppConfig.getCustomConfig().getCustomType())) {
                                navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                            } else {
                                // The labelled block lets the directSkip branch with a URL break
                                // out once navigateType is set, skipping the LEGO_H5 fallback
                                // after it.
                                openapi:
                                {
                                    if ("openapi".equals(openAppConfig.getCustomConfig().getCustomType())) {
                                        navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                                        navigateType.setComponent(true);
                                    } else if ("directSkip".equals(openAppConfig.getCustomConfig().getCustomType())) {
                                        // directSkip with an empty viewUrl falls back to LEGO_H5.
                                        String url = openAppConfig.getCustomConfig().getViewUrl();
                                        if (!TextUtils.isEmpty(url)) {
                                            if (!TextUtils.isEmpty(url)) {
                                                // A missing instance id becomes "-1", as the public
                                                // detail methods also do.
                                                if (TextUtils.isEmpty(instId)) {
                                                    instId = "-1";
                                                }

                                                // 在跳转地址后追加 formId 参数
                                                if (url.contains("?")) {
                                                    url += (url.endsWith("&") ? "formId=" : "&formId=") + instId;
                                                } else {
                                                    url += "?formId=" + instId;
                                                }
                                            }

                                            navigateType = new AppNavigateType(AppNavigateType.NavigateMode.REPARSE_URL, url);
                                            break openapi;
                                        }
                                        navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                                    } else {
                                        navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                                    }
                                }
                            }
                        } else {
                            navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                        }
                    }
                }
            } else {
                navigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
            }

            callback.onResolved(navigateType);
        }
    }

    /**
     * Builds the standard H5 app URL under BaseInfo.URL. Example: appType "information", appId
     * "7", entId "E", empty labelId, default page true, component false gives BaseInfo.URL +
     * "/microapp/h5/E/app/!/information/7?isComponent=0&isDefaultPage=1"; with appType "workflow"
     * the isDefaultPage part is left off, and a non-empty labelId adds "&labelId=" before it.
     */
    public final String buildH5Url(String appType, String appId, String entId, String labelId,
                                   boolean isDefaultPage, boolean isComponent) {
        StringBuilder urlSb = new StringBuilder();

        urlSb.append(BaseInfo.URL + "/microapp/h5/");
        urlSb.append(entId).append("/app/!/").append(appType).append("/")
                .append(appId).append("?isComponent=").append(isComponent ? "1" : "0");
        if (!TextUtils.isEmpty(labelId)) {
            // 标签 id
            urlSb.append("&labelId=").append(labelId);
        }

        if ("information".equals(appType)) {
            // 是否为默认页
            urlSb.append("&isDefaultPage=").append(!isDefaultPage ? "0" : "1");
        }

        return urlSb.toString();
    }


    /**
     * Shows a toast message indicating that the function is not supported.
     * <p>
     * 显示一个提示信息，表示不支持该功能.
     */
    public void showUnsupportedToast() {
        ToastUtil.getInstance().showToast(R.string.qy_portal_app_unsupport_the_function, ToastUtil.TOAST_TYPE.WARNING);
    }

    /**
     * Navigates to the page based on the <strong>Info</strong> or <strong>Flow</strong> param.
     * <p>
     * 根据 {@link InfoParam} 或 {@link FlowParam} 参数跳转到相应的页面
     *
     * @param param The param to navigate.
     *              <p>
     *              要跳转的参数.
     */
    public void navigateByParam(Object param) {
        // InfoParam is tested first; any other type, including null, is ignored with no toast.
        if (param instanceof InfoParam) {
            navigateInfoView((InfoParam) param);
        } else if (param instanceof FlowParam) {
            navigateFlowView((FlowParam) param);
        }
    }

    /**
     * Receives the resolved type; resolveNavigateType calls it before returning, so the launch
     * code runs on the caller's thread.
     */
    public interface NavigateCallback {
        void onResolved(AppNavigateType navigateType);
    }
}
