/*
 * Turns app-center links and notification clicks into in-app navigation, mostly through ARouter
 * postcards and the app-config service. activityJump tries a fixed sequence of handlers: two IoT
 * URL markers, URI rule checks (sign, scan, chat, work circle, dashboard), literal paths, app list
 * parsers, video and sensor pages, and app detail parsers. When none of them match, it ends with
 * the web browser or an error toast. chatLinkCheck runs a similar chain but only reports whether
 * something opened, and noticeClick dispatches a NoticeContent by its open mode and app key. The
 * path parsers share parsePath and fall back to the cached enterprise id, and Activity-hosted
 * launches go through navigationWithRxResult.
 */
package com.galveza.component.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.AppManager;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.QYConfigUtils;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component.router.rule.ChatRule;
import com.galveza.component.router.rule.DashboardRule;
import com.galveza.component.router.rule.ScanRule;
import com.galveza.component.router.rule.SignRule;
import com.galveza.component.router.rule.WorkCircleRule;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.chat.IChatApiService;
import com.galveza.export.dashboard.DashboardServiceUtil;
import com.galveza.export.router.IAppCenterJumpService;
import com.galveza.export.sign.SignServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 应用中心跳转服务封装
 */
@Route(path = "/router/api/appcenterjump")
public class AppCenterJumpServiceImpl implements IAppCenterJumpService {

    /**
     * URL markers tested before every other rule in activityJump: a government link opens the
     * company list and an enterprise link opens the home page for the cached user's company.
     */
    public static final String Ent_Iot = "mobilemonitoring/ent";
    public static final String Gov_Iot = "mobilemonitoring/gov";

    /**
     * Nothing to set up here; every routing method reads what it needs, such as cache entries and
     * services, at call time.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * The context-free overloads pass a null context, so navigationWithRxResult falls back to a
     * plain postcard.navigation(), and the app-config params are built with null.
     */
    @Override
    public void activityJump(String url, String ope_name) {
        activityJump(null, url, ope_name);
    }

    @Override
    public boolean chatLinkCheck(String url) {
        return chatLinkCheck(null, url);
    }

    @Override
    public void goDashboardCharts() {
        goDashboardCharts(null);
    }

    @Override
    public void goSignIn() {
        goSignIn(null);
    }

    @Override
    public void goWorkWorld() {
        goWorkWorld(null);
    }

    @Override
    public void noticeClick(Object obj) {
        noticeClick(null, obj);
    }

    @Override
    public void activityJump(Context context, String url, String activityName) {

        // Everything after the last '?' is passed as "type" without parsing, so
        // "…/mobilemonitoring/gov?a=1&b=2" gives type "a=1&b=2"; a URL with no '?' gives an empty
        // type.
        if (url.contains(Gov_Iot)) {
            int index = url.lastIndexOf("?");
            String type = "";
            if (index == -1) {
                type = "";
            } else {
                String paramJson = url.substring(index + 1);
                type = paramJson;
            }
            ARouter.getInstance()
                    .build("/iot/WuLianCompanyNameActivity")
                    .withString("type", type)
                    .navigation();
            return;
        }

        if (url.contains(Ent_Iot)) {
            // Without a cached user, nothing opens and the method returns silently; no later
            // handler gets a chance at the link.
            User cUser = (User) Cache.get("CacheKey_USER");
            if (cUser == null)
                return;
            // The extra enterprise name wins whenever it is non-empty; otherwise the user's plain
            // enterprise name is shown.
            String entName = !TextUtils.isEmpty(cUser.getExtraEntName())? cUser.getExtraEntName(): cUser.getEntName();
            ARouter.getInstance()
                    .build("/iot/WuLianHomeActivity")
                    .withString("companyName", entName)
                    .navigation();
            return;
        }

        // The first handler that returns true ends the method, so this order decides which page a
        // link that matches several rules opens. The chat handler returns false after its toast
        // when chat is unavailable, which lets the later checks still run.
        if (goSign(context, url)) {
            return;
        } else if (goScan(context, url)) {
            return;
        } else if (goChat(context, url)) {
            return;
        } else if (goWorkCircle(context, url)) {
            return;
        } else if (goDashboard(context, url)) {
            return;
        }
        // Because && binds tighter than ||, this reads as (empty url and the sign-in label as
        // name) or url exactly "/signIn"; a non-empty url with that label does not open sign-in
        // here.
        if (TextUtils.isEmpty(url) && "打卡签到".equals(activityName) || "/signIn".equals(url)) {
            goSignIn(context);
            return;
        } else if ("/workCircle".equals(url)) {
            goWorkWorld(context);
            return;
        } else if ("/dashboard".equals(url)) {
            goDashboardCharts(context);
            return;
        } else if (goViewAppForH5(context, url)) {
            return;
        } else if (goViewApp(context, url)) {
            return;
        }

        String[] source = url.split("/");
        // entId is only used by the video and sensor pages below; it is the cached enterprise id
        // unless a "space-" segment overrides it.
        String entId = parseEntId(url, source);

        // The video page also opens when only the activity name is the monitoring label, even if
        // the url matches none of the mobile view paths. Transition 0,0 suppresses the enter and
        // exit animations.
        if (url.contains("/mobileview/video") || activityName.equals("监测监控")) {
            navigationWithRxResult(context, ARouter.getInstance()
                    .build("/iot/VideoLocActivity")
                    .withString("entId", entId)
                    .withTransition(0, 0), null);
            return;
        } else if (url.contains("/mobileview/pointParse")) {
            navigationWithRxResult(context, ARouter.getInstance()
                    .build("/iot/SensorLocActivity")
                    .withString("entId", entId)
                    .withTransition(0, 0), null);
            return;
        }

        // Three detail parsers run in turn: "/detail" paths, H5 "lego-app-form" paths, then
        // "/form" paths. Each returns false unless its own path shape and module type both fit.
        if (goDetailApp(context, url, activityName) || goDetailAppForH5(context, url, activityName)) {
            return;
        } else if (goDetailApp1(context, url, activityName)) {
            return;
        }

        // Browser fallback for links on the BaseInfo.URL host that are not app paths, and for
        // links with no "http" at all; other http links go to the else-if branch below.
        if ((url.contains(BaseInfo.URL) && !url.contains("/app/")) || !url.contains("http")) {
            if (url.contains("http")) {
                String subString;
                int indexOf = url.indexOf("http");
                subString = url.substring(indexOf);
                try {
                    subString = URLDecoder.decode(subString, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                WebBrowserParam webBrowserParam = new WebBrowserParam();
                webBrowserParam.setUrl(subString);
                webBrowserParam.setUrlTitle(activityName);
                navigationWithRxResult(context, ARouter.getInstance()
                        .build("/anyuan_android/WebBrowserActivity")
                        .withParcelable("webBrowserParam", webBrowserParam), null);
            } else {
                // A link without "http" opens in the browser only when it is a root-relative path
                // such as "/help"; anything else only shows the link-error toast.
                if (url.startsWith("/")) {
                    WebBrowserParam webBrowserParam = new WebBrowserParam();
                    webBrowserParam.setUrl(url);
                    webBrowserParam.setUrlTitle(activityName);
                    navigationWithRxResult(context, ARouter.getInstance()
                            .build("/anyuan_android/WebBrowserActivity")
                            .withParcelable("webBrowserParam", webBrowserParam), null);
                } else {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_link_error), ToastUtil.TOAST_TYPE.ERROR);
                }

            }
        } else if (url.contains("http")) {
            String subString;
            int indexOf = url.indexOf("http");
            subString = url.substring(indexOf);
            // Decoding happens only while the scheme is still encoded (no "://"), so an already
            // readable URL keeps its own %-escapes, for example in query values.
            try {
                if (!subString.contains("://")) {
                    subString = URLDecoder.decode(subString, "UTF-8");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            WebBrowserParam webBrowserParam = new WebBrowserParam();
            webBrowserParam.setUrl(subString);
            webBrowserParam.setUrlTitle(activityName);
            navigationWithRxResult(context, ARouter.getInstance()
                    .build("/anyuan_android/WebBrowserActivity")
                    .withParcelable("webBrowserParam", webBrowserParam), null);
        }
    }

    /**
     * Returns true only when some in-app page was opened; callers then skip opening the link in a
     * browser. App pages open without the caller as their context: a caller such as the scanner
     * finishes at once, while the app's page opens after its config has loaded.
     */
    @Override
    public boolean chatLinkCheck(Context context, String linkUrl) {
        // This runs in a different order from activityJump: no IoT markers or literal paths, and
        // the "/detail" parser runs before the list parsers. Its empty title string is used
        // because no activity name is known here.
        if (goSign(context, linkUrl)) {
            return true;
        } else if (goScan(context, linkUrl)) {
            return true;
        } else if (goChat(context, linkUrl)) {
            return true;
        } else if (goWorkCircle(context, linkUrl)) {
            return true;
        } else if (goDashboard(context, linkUrl)) {
            return true;
        } else if (goDetailApp(linkUrl, "")) {
            return true;
        }

        // Only the video and sensor branches use entId; it is computed before them so both share
        // the same "space-" or cached value.
        String[] source = linkUrl.split("/");
        String entId = parseEntId(linkUrl, source);

        if (goViewAppForH5(context, linkUrl)) {
            return true;
        } else if (goViewApp(linkUrl)) {
            return true;
        } else if (linkUrl.contains("/mobileview/video")) {
            navigationWithRxResult(context, ARouter.getInstance()
                    .build("/iot/VideoLocActivity")
                    .withString("entId", entId)
                    .withTransition(0, 0), null);
            return true;
        } else if (linkUrl.contains("/mobileview/pointParse")) {
            navigationWithRxResult(context, ARouter.getInstance()
                    .build("/iot/SensorLocActivity")
                    .withString("entId", entId)
                    .withTransition(0, 0), null);
            return true;
        } else if (goDetailApp1(linkUrl, "")) {
            return true;
        } else if (goDetailAppForH5(context, linkUrl, "")) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void goDashboardCharts(Context context) {
        DashboardServiceUtil.navigateDashboardChartsPage(context);
    }

    @Override
    public void goSignIn(Context context) {
        SignServiceUtil.navigateToSign(context);
    }

    @Override
    public void goWorkWorld(Context context) {
        boolean canJump = true;
        PretreatmentService pretreatmentService = ARouter.getInstance().navigation(PretreatmentService.class);
        if (pretreatmentService != null) {
            canJump = pretreatmentService.onPretreatment(AppManager.getAppManager().currentActivity(),
                    ARouter.getInstance().build("/workworld/WorkWorldActivity"));
        }
        try {
            // LogisticsCenter.completion looks the path up in ARouter's route table and throws
            // NoRouteFoundException when no module registered it, which is turned into the
            // route-error toast instead of a failed navigation.
            LogisticsCenter.completion(ARouter.getInstance().build("/workworld/WorkWorldActivity"));
        } catch (NoRouteFoundException e) {
            canJump = false;
        }
        if (canJump) {
            WorkWorldServiceUtil.navigateWorkWorldPage();
        } else {
            ToastUtil.getInstance().showLongToast(com.altano.appresource.R.string.qy_resource_error_router_path);
        }

    }

    /**
     * 消息通知类型匹配跳转
     *
     * @param context
     * @param obj
     */
    @Override
    public void noticeClick(Context context, Object obj) {
        // Null or non-NoticeContent objects are ignored, so callers can pass any list item without
        // checking its type.
        if (obj == null) {
            return;
        }
        if (!(obj instanceof NoticeContent)) {
            return;
        }

        NoticeContent noticeBean = (NoticeContent) obj;
        // For plain links (not downloads), any in-app handler is tried first through
        // chatLinkCheck; only when none of them opens a page is the raw link shown in the browser,
        // with no title.
        if (!TextUtils.isEmpty(noticeBean.getLink()) && "link".equals(noticeBean.getOpen()) && !"download".equals(noticeBean.getApp())) {
            if (!chatLinkCheck(context, noticeBean.getLink())) {
                WebBrowserParam webBrowserParam = new WebBrowserParam();
                webBrowserParam.setUrl(noticeBean.getLink());
                navigationWithRxResult(context,
                        ARouter.getInstance()
                                .build("/anyuan_android/WebBrowserActivity")
                                .withParcelable("webBrowserParam", webBrowserParam), null);
            }
        } else if (!TextUtils.isEmpty(noticeBean.getLink()) && "qyurl".equals(noticeBean.getOpen())) {
            // getApp() may be null in this branch.
            if ("pwdsecureremind".equals(noticeBean.getApp())) {
                AyPrivateServiceUtil.navigateModifyPasswordPage(context, false);
            }
        } else if ("forbidden".equals(noticeBean.getOpen())) {

        } else {
            // app_key is split on "_": the second part is the app id and, only when there are
            // exactly four parts, the fourth is the instance id. For example "workflow_A9_x_I7"
            // gives id "A9" and instance "I7", while "workflow_A9" gives instance "". With fewer
            // than two parts, nothing happens.
            String[] split = noticeBean.getApp_key().split("_");
            if (split.length < 2) {
                return;
            }
            String id = split[1];
            String instanceId = "";
            if (split.length == 4) {
                instanceId = split[3];
            }
            // The app type comes from a substring of app_key, and the open mode picks the page:
            // "add" opens a new form, "detail" an existing instance, "list" the list page. Any
            // other mode matches no case and opens nothing.
            if (noticeBean.getApp_key().contains("workflow")) {
                switch (noticeBean.getOpen()) {
                    case "add":
                        FlowParam param1 = new FlowParam(context, id);
                        param1.setEntId(noticeBean.getEntId());
                        param1.setTitle(noticeBean.getNew_app_title());
                        // Across this class, action 1 is set where no instance id exists (new
                        // form) and action 2 where one does (existing record).
                        param1.setAction(1);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param1, "");
                        break;
                    case "detail":
                        FlowParam param2 = new FlowParam(context, id);
                        param2.setEntId(noticeBean.getEntId());
                        param2.setTitle(noticeBean.getNew_app_title());
                        param2.setAction(2);
                        param2.setInstanceId(instanceId);
                        // The notice's node key fills both the node id and the step id of the
                        // flow.
                        param2.setNodeId(noticeBean.getNew_node_key());
                        param2.setReal_handler(noticeBean.getReal_handler());
                        param2.setStepId(noticeBean.getNew_node_key());
                        param2.setScId(noticeBean.getCc_id());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param2, "");
                        break;
                    case "list":
                        FlowParam param3 = new FlowParam(context, id);
                        param3.setEntId(noticeBean.getEntId());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param3, "");
                        break;
                }
            } else if (noticeBean.getApp_key().contains("information")) {
                switch (noticeBean.getOpen()) {
                    case "add":
                        InfoParam param1 = new InfoParam(context, id);
                        param1.setEntId(noticeBean.getEntId());
                        param1.setAction(1);
                        param1.setInfoTitle(noticeBean.getNew_app_title());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param1, "");
                        break;
                    case "detail":
                        InfoParam param2 = new InfoParam(context, id);
                        param2.setEntId(noticeBean.getEntId());
                        param2.setAction(2);
                        param2.setInstanceId(instanceId);
                        param2.setInfoTitle(noticeBean.getNew_app_title());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param2, "");
                        break;
                    case "list":
                        InfoParam param3 = new InfoParam(context, id);
                        param3.setEntId(noticeBean.getEntId());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param3, "");
                        break;
                }
            } else {
                // An app_key naming neither workflow nor information cannot be shown on mobile, so
                // only the warning toast appears.
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_mobile_unsupport_view), ToastUtil.TOAST_TYPE.WARNING);
            }


        }
    }

    private @NonNull
    String parseEntId(@NonNull String linkUrl, @NonNull String[] source) {
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        if (linkUrl.contains("space-")) {
            //获取spaceId
            for (String str : source) {
                if (str.contains("space-")) {
                    entId = str.replace("space-", "");
                    break;
                }
            }
        }

        return entId;
    }

    /**
     * Each URI-rule handler parses the url and asks its rule class. Any exception, such as a null
     * url, is swallowed and treated as no match, so the calling chain simply moves on.
     */
    private boolean goSign(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (new SignRule().isSupportRule(uri)) {
                SignServiceUtil.navigateToSign(context);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean goScan(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            // The scanner opens with an empty analysis type and the album button enabled; the
            // passed context is not used.
            if (new ScanRule().isSupportRule(uri)) {
                ARouter.getInstance()
                        .build("/qrcode/CameraScanActivity")
                        .withString("analysisType", "")
                        .withBoolean("needAlbumAction", true)
                        .navigation();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean goChat(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (new ChatRule().isSupportRule(uri)) {
                IChatApiService service = ChatServiceUtil.getChatApiService();
                // Chat needs all three: a chat service, the cached "hasChat" flag and the config
                // switch. If any is missing, the toast is shown and false lets the caller keep
                // trying other handlers.
                boolean hasChat = service != null && (Boolean) Cache.get("hasChat") && QYConfigUtils.hasChat();

                if (!hasChat) {
                    ToastUtil.getInstance().showLongToast(com.altano.appresource.R.string.qy_resource_error_router_path);
                    return false;
                }
                String conversationType = uri.getQueryParameter("conversationType");
                String targetId = uri.getQueryParameter("targetId");
                // conversationType "1" starts a private chat; any other value, including a missing
                // one, starts a group chat with the same targetId.
                if ("1".equals(conversationType)) {
                    service.startPrivateChat(targetId);
                } else {
                    service.startGroupChat(targetId);
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean goWorkCircle(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (new WorkCircleRule().isSupportRule(uri)) {
                // Delegating to goWorkWorld keeps the route and pretreatment checks for
                // work-circle links too.
                goWorkWorld(context);
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private boolean goDashboard(Context context, String linkUrl) {
        try {
            Uri uri = Uri.parse(linkUrl);
            if (new DashboardRule().isSupportRule(uri)) {
                // The dashboard opens through the context-free call, so the passed context is not
                // used here.
                DashboardServiceUtil.navigateDashboardChartsPage();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean goViewApp(String url) {
        return goViewApp(null, url);
    }

    /**
     * Opens an app's list page from "/app/!/information" or "/app/!/workflow" links, and returns
     * false for any other module or path shape.
     */
    private boolean goViewApp(Context context, String url) {
        try {
            if (!(url.contains("/app/!/information") || url.contains("/app/!/workflow"))) {
                return false;
            }

            Uri ddUri = Uri.parse(url);
            String path = ddUri.getPath();
            if (!path.startsWith("/")) {
                return false;
            }

            // Accepted shapes by segment count: "/space-E1/app/!/information/A9" has 5 segments
            // (ent E1, module index 3, id index 4); "/app/!/workflow/A9" has 4 and uses the cached
            // ent id; "/a/b/space-E1/app/!/workflow/A9" has 7, with ent at index 2, module at 5
            // and id at 6.
            List<String> pathSegments = parsePath(path);
            String entId, id, module;
            int size = pathSegments.size();
            if (path.startsWith("/space-")) {
                if (size != 5) {
                    return false;
                }
                entId = pathSegments.get(0).replace("space-", "");
                id = pathSegments.get(4);
                module = pathSegments.get(3);
            } else {
                if (size == 4) {
                    entId = (String) Cache.get("CacheKey_USER_ENT_ID");
                    id = pathSegments.get(3);
                    module = pathSegments.get(2);
                } else if (size == 7) {
                    entId = pathSegments.get(2).replace("space-", "");
                    id = pathSegments.get(6);
                    module = pathSegments.get(5);
                } else {
                    return false;
                }
            }
            // labelId is optional; a missing query parameter passes null to the param.
            String labelId = ddUri.getQueryParameter("labelId");
            if ("information".equals(module)) {
                InfoParam param = new InfoParam(context, id);
                param.setEntId(entId);
                param.setLabelId(labelId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, url);
                return true;
            } else if ("workflow".equals(module)) {
                FlowParam param = new FlowParam(context, id);
                param.setEntId(entId);
                param.setLabelId(labelId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, url);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean goDetailApp(String url, String activityName) {
        return goDetailApp(null, url, activityName);
    }

    /**
     * The "/detail" test is done on the whole url, so it also matches text in the query. The page
     * type then comes from the "module" query value, not the path.
     */
    private boolean goDetailApp(Context context, String url, String activityName) {
        if (!url.contains("/detail")) {
            return false;
        }
        try {
            Uri ddUri = Uri.parse(url);
            String path = ddUri.getPath();
            if (!path.startsWith("/")) {
                return false;
            }

            List<String> pathSegments = parsePath(path);
            String entId, id, module;
            // "/space-E1/A9/detail/I7" gives ent E1, app A9 and instance I7; "/space-E1/A9/detail"
            // gives no instance. Without "space-", "/A9/detail/I7" works the same with the cached
            // ent id. Here the variable named module holds the instance id.
            if (path.startsWith("/space-")) {
                if (pathSegments.size() != 3 && pathSegments.size() != 4) {
                    return false;
                }
                entId = pathSegments.get(0).replace("space-", "");
                id = pathSegments.get(1);
                module = pathSegments.size() == 4 ? pathSegments.get(3) : ""; //没有instanceId
            } else {
                if (pathSegments.size() != 2 && pathSegments.size() != 3) {
                    return false;
                }
                entId = (String) Cache.get("CacheKey_USER_ENT_ID");
                id = pathSegments.get(0);
                module = pathSegments.size() == 3 ? pathSegments.get(2) : ""; //没有instanceId
            }
            String source = ddUri.getQueryParameter("module");
            ddUri.getQueryParameter("label");

            // "workflow" opens a flow form with the "node" query as node id, and "dataflow" an
            // info form. Action is 1 without an instance segment and 2 with one, and any other
            // module returns false.
            if ("workflow".equals(source)) {
                String nodeId = ddUri.getQueryParameter("node");
                FlowParam param = new FlowParam(context, id);
                param.setEntId(entId);
                param.setTitle(activityName);
                param.setAction(module.isEmpty() ? 1 : 2);
                param.setInstanceId(module);
                param.setNodeId(nodeId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                return true;
            } else if ("dataflow".equals(source)) {
                InfoParam param = new InfoParam(context, id);
                param.setEntId(entId);
                param.setAction(module.isEmpty() ? 1 : 2);
                param.setInfoTitle(activityName);
                param.setInstanceId(module);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Only exact H5 list paths with alphanumeric ids match; the patterns are compiled on each
     * call, and a null path throws inside the try and gives false.
     */
    private boolean goViewAppForH5(Context context, String url) {

        try {
            Uri ddUri = Uri.parse(url);
            String path = ddUri.getPath();
            Pattern infopattern = Pattern.compile("^/microapp/h5/[A-Za-z0-9]+/app/!/information/[A-Za-z0-9]+$");
            if (infopattern.matcher(path).matches()) {
                // "/microapp/h5/E1/app/!/information/A9" loses its prefix to become
                // "E1/app/!/information/A9", and the split yields ["E1", "A9"] as enterprise and
                // app id.
                String[] values = path.replace("/microapp/h5/", "").split("/app/!/information/");
                String entId = values[0];
                String appId = values[1];
                String labelId = ddUri.getQueryParameter("labelId");
                InfoParam param = new InfoParam(context, appId);
                param.setEntId(entId);
                param.setLabelId(labelId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, url);
                return true;
            } else {
                Pattern pattern = Pattern.compile("^/microapp/h5/[A-Za-z0-9]+/app/!/workflow/[A-Za-z0-9]+$");
                if (pattern.matcher(path).matches()) {
                    String[] values = path.replace("/microapp/h5/", "").split("/app/!/workflow/");
                    String entId = values[0];
                    String appId = values[1];
                    String labelId = ddUri.getQueryParameter("labelId");
                    FlowParam param = new FlowParam(context, appId);
                    param.setEntId(entId);
                    param.setLabelId(labelId);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, url);
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Matches only "/microapp/h5/<ent>/lego-app-form" and takes all form data from the query:
     * spaceId, module, appId, appName, formId and realHandler.
     */
    private boolean goDetailAppForH5(Context context, String url, String activityName) {
        try {
            Uri ddUri = Uri.parse(url);
            String path = ddUri.getPath();
            Pattern pattern = Pattern.compile("^/microapp/h5/[A-Za-z0-9]+/lego-app-form$");
            if (!pattern.matcher(path).matches()) {
                return false;
            }
            String entId = ddUri.getQueryParameter("spaceId");
            String source = ddUri.getQueryParameter("module");
            String id = ddUri.getQueryParameter("appId");

            String appName = ddUri.getQueryParameter("appName");
            String instanceId = ddUri.getQueryParameter("formId");
            String nodeId = ddUri.getQueryParameter("realHandler");

            source = TextUtils.isEmpty(source) ? "" : source;
            // The enterprise id comes from the spaceId query first, then the path segment between
            // the prefix and "/lego-app-form", then the cached id. Empty appId, formId and
            // realHandler become "".
            entId = TextUtils.isEmpty(entId) ? path.replace("/microapp/h5/", "").replace("/lego-app-form", "") : entId;
            entId = TextUtils.isEmpty(entId) ? (String) Cache.get("CacheKey_USER_ENT_ID") : entId;
            id = TextUtils.isEmpty(id) ? "" : id;
            activityName = TextUtils.isEmpty(appName) ? activityName : appName;
            instanceId = TextUtils.isEmpty(instanceId) ? "" : instanceId;
            nodeId = TextUtils.isEmpty(nodeId) ? "" : nodeId;
            if ("information".equals(source)) {
                InfoParam param = new InfoParam(context, id);
                param.setEntId(entId);
                param.setAction(TextUtils.isEmpty(instanceId) ? 1 : 2);
                // appName, when present, replaces the caller's title and is URL-decoded. A
                // decoding failure throws, lands in the catch and returns false without opening
                // anything.
                param.setInfoTitle(URLDecoder.decode(activityName, "UTF-8"));
                param.setInstanceId(instanceId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                return true;
            } else if ("workflow".equals(source)) {
                FlowParam param = new FlowParam(context, id);
                param.setEntId(entId);
                param.setAction(TextUtils.isEmpty(instanceId) ? 1 : 2);
                param.setTitle(URLDecoder.decode(activityName, "UTF-8"));
                param.setInstanceId(instanceId);
                param.setReal_handler(nodeId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                return true;
            }

        } catch (Exception ex) {
        }
        return false;
    }

    private boolean goDetailApp1(String url, String activityName) {
        return goDetailApp1(null, url, activityName);
    }

    /**
     * Handles "/form" links whose path is one segment, or "space-" plus one segment. The type
     * comes from the "module" query and the app id from the "app" query, which may be null.
     */
    private boolean goDetailApp1(Context context, String url, String activityName) {
        try {
            if (!url.contains("/form")) {
                return false;
            }

            Uri ddUri = Uri.parse(url);
            String path = ddUri.getPath();
            if (!path.startsWith("/")) {
                return false;
            }

            List<String> pathSegments = parsePath(path);
            String entId;
            if (path.startsWith("/space-")) {
                if (pathSegments.size() != 2) {
                    return false;
                }
                entId = pathSegments.get(0).replace("space-", "");
            } else {
                if (pathSegments.size() != 1) {
                    return false;
                }
                entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            }
            String source = ddUri.getQueryParameter("module");
            String id = ddUri.getQueryParameter("app");
            if ("information".equals(source)) {
                // Any "categoryId=" in the url forces a new form (action 1), even when a "form"
                // instance id is also present.
                if (url.contains("categoryId=")) {
                    InfoParam param = new InfoParam(context, id);
                    param.setEntId(entId);
                    param.setAction(1);
                    param.setInfoTitle(activityName);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                } else {
                    // For example, "/space-E1/form?module=information&app=A9&form=I7" gives ent E1
                    // and opens instance I7 with action 2; without "form", a new form opens.
                    String instanceId = ddUri.getQueryParameter("form");
                    if (TextUtils.isEmpty(instanceId)) {
                        InfoParam param = new InfoParam(context, id);
                        param.setEntId(entId);
                        param.setAction(1);
                        param.setInfoTitle(activityName);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                        return true;
                    }

                    InfoParam param = new InfoParam(context, id);
                    param.setEntId(entId);
                    param.setAction(2);
                    param.setInfoTitle(activityName);
                    param.setInstanceId(instanceId);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                }
                // Returns true once the module is information or workflow, after one of the three
                // navigation cases above has run.
                return true;
            } else if ("workflow".equals(source)) {
                if (url.contains("categoryId=")) {
                    FlowParam param = new FlowParam(context, id);
                    param.setEntId(entId);
                    param.setTitle(activityName);
                    param.setAction(1);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                } else {
                    String instanceId = ddUri.getQueryParameter("form");
                    if (TextUtils.isEmpty(instanceId)) {
                        FlowParam param = new FlowParam(context, id);
                        param.setEntId(entId);
                        param.setTitle(activityName);
                        param.setAction(1);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                        return true;
                    }
                    FlowParam param = new FlowParam(context, id);
                    param.setEntId(entId);
                    param.setTitle(activityName);
                    param.setAction(2);
                    param.setInstanceId(instanceId);
                    // real_handler is copied only when that text appears in the url; otherwise the
                    // param keeps whatever FlowParam starts with.
                    if (url.contains("real_handler")) {
                        param.setReal_handler(ddUri.getQueryParameter("real_handler"));
                    }
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, url);
                }
                return true;
            }

        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Splitting on "/" leaves empty pieces for the leading slash and doubled slashes; dropping
     * them gives stable indices, so "/a//b/" yields [a, b].
     */
    private List<String> parsePath(String path) {
        List<String> pathSegments = new ArrayList<>();
        String[] values = path.split("/");
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                pathSegments.add(value);
            }
        }
        return pathSegments;
    }

    /**
     * 宿主为FragmentActivity时带结果回调跳转，否则直接跳转
     */
    private void navigationWithRxResult(Context context, Postcard postcard, RxResultCallback rxResultCallback) {
        // With a FragmentActivity host, RxResult starts the postcard so a result can reach the
        // callback; any other context, including null, uses plain navigation. Every call in this
        // class passes a null callback.
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
        } else {
            postcard.navigation();
        }
    }
}
