/*
 * Works out how an app page or a record should be opened (an outside web page, a lego H5 page, a
 * native screen, or a URL re-parsed into a screen) and then launches it. The public entry points
 * read ids from an InfoParam or a FlowParam and pass a NavigateCallback to a resolver. The
 * resolver picks one AppNavigateType from customUrl, from the appConfigs cache, or from a
 * flow-service request. The callback forwards that type to one of the handle* switches, which
 * calls an open* launcher that builds a route for ARouter or RxResult. Requests show a progress
 * indicator on the current activity and deliver their results on the Android main thread.
 */
package com.galveza.appcenter.navigate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ContextUtil;
import com.galveza.appcenter.models.AppConfig;
import com.galveza.export.appcenter.AppNavigateType;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppNavigateHelper {

  /**
   * Cache of app settings, keyed first by enterprise id and then by app id. Both resolvers read it
   * before asking the server, and a hit lets them choose a mode without any request.
   */
  public Map<String, Map<String, AppConfig>> appConfigs = new HashMap<>();

  /**
   * Picks the mode for opening one record and reports it through callback. The checks run in this
   * order: an absolute http(s) customUrl on another host, then a cached AppConfig (openapi,
   * directSkip with a view URL, a workflow designer check, or isNewDetail), then a server lookup.
   * The cached non-workflow paths call back at once; the request paths call back on the main
   * thread.
   */
  public final void openAppDetail(String entId, String appId, String appType, String instanceId, String nodeId, String realHandle, String subPageType, String customUrl, @NonNull final NavigateCallback callback) {
    String apiUrl = BaseInfo.URL;
    String apiUrlOther = null;
    if (apiUrl.startsWith("https:")){
      apiUrlOther = apiUrl.replace("https:", "http:");
    } else {
      apiUrlOther = apiUrl.replace("http:", "https:");
    }
    // An absolute URL on another host is opened unchanged as a web page. It is marked with action
    // -1, and because it is off-host openWebBrowser adds no isEdit flag to it.
    if (!TextUtils.isEmpty(customUrl) && (customUrl.startsWith("http://") || customUrl.startsWith("https://"))
        && (!customUrl.startsWith(BaseInfo.URL) && !customUrl.startsWith(apiUrlOther))) {
      AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
      type.setCustomUrl(customUrl);
      type.setAction(-1);
      callback.onNavigate(type);
      return;
    }
    AppConfig appConfig = null;
    // Only an entry for both entId and appId decides here. A missing enterprise or app falls
    // through to the server request further down.
    if (!CollectionUtil.isEmpty(appConfigs) && appConfigs.containsKey(entId)) {
      Map<String, AppConfig> config = appConfigs.get(entId);
      if (!CollectionUtil.isEmpty(config)) {
        appConfig = config.get(appId);
      }
      if (appConfig != null) {
        if (appConfig.getCustomConfig() != null && !TextUtils.isEmpty(appConfig.getCustomConfig().getCustomType())) {
          if ("openapi".equals(appConfig.getCustomConfig().getCustomType())) {
            AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
            type.setComponent(true);
            callback.onNavigate(type);
            return;
          } else if ("directSkip".equals(appConfig.getCustomConfig().getCustomType())) {
            String viewUrl = appConfig.getCustomConfig().getViewUrl();
            // A directSkip config with an empty view URL does not return here. It falls through to
            // the workflow and isNewDetail checks below.
            if (!TextUtils.isEmpty(viewUrl)) {
              // The stored view URL is rewritten with instanceId into a record-specific address
              // before it is handed on for re-parsing.
              String realUrl = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(viewUrl, instanceId);
              AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.REPARSE_URL, realUrl);
              callback.onNavigate(type);
              return;
            }
          }
        }
        // Workflow apps still need a server check of which designer built them, even when a cached
        // config exists. The progress indicator shown here is hidden in both the success and the
        // failure callback.
        if ("workflow".equals(appType)) {
          showProgress2();
          CoreFlowServiceUtil.getFlowService()
              .appNewDesignerConfig(entId, appType, appId, instanceId)
              .flatMap(new Function() {
                @Override
                public Object apply(Object o) {
                  // The Function is raw, so the emitted item is cast to JSON. An isNewAppDesigner
                  // value of 1 selects the lego H5 form and any other value selects native. A null
                  // JSON falls back to workflow base info, mapped through CustomUrlMapper with
                  // subPageType and instanceId.
                  JSONObject json = (JSONObject) o;
                  AppNavigateType type;
                  if (json != null) {
                    int isNewDesigner = json.getIntValue("isNewAppDesigner");
                    if (isNewDesigner == 1) {
                      type = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
                    } else {
                      type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
                    }
                    return Observable.just(type);
                  } else {
                    return CoreFlowServiceUtil.getFlowService()
                        .getBaseAppInfoForWF(entId, appType, appId, instanceId, nodeId, realHandle, "show")
                        .map(new CustomUrlMapper(new NavigateParams(subPageType, instanceId)));
                  }
                }
              })
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new AyResponseCallback() {
                // Because of the observeOn above, the cast type arrives on the main thread, where
                // hiding the progress indicator and calling back can touch the UI.
                @Override
                public void onSuccess(Object o) {
                  AppNavigateType type = (AppNavigateType) o;
                  AppNavigateHelper.hideProgress2(AppNavigateHelper.this);
                  callback.onNavigate(type);
                }

                @Override
                public void onFail(ApiException e) {
                  // On any failure the progress indicator is hidden and native detail is chosen,
                  // so the caller still receives a mode.
                  AppNavigateHelper.hideProgress2(AppNavigateHelper.this);
                  AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
                  callback.onNavigate(type);
                }
              });
          return;
        } else {
          AppNavigateType type;
          // Cached apps that are not workflow apps choose from isNewDetail alone, with no request.
          if (appConfig.isNewDetail()) {
            type = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
          } else {
            type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
          }
          callback.onNavigate(type);
          return;
        }
      }
    }
    // Reached when no cached config matched. The two branches differ only in the request:
    // information apps call getBaseAppInfo with "form" and "show", and all others call
    // getBaseAppInfoForWF with the node and handler ids. The mapping logic is the same in both.
    showProgress2();
    Observable<AppBaseConfig> baseAppInfoObservable;
    Function<AppBaseConfig, AppNavigateType> appBaseMapper;
    if ("information".equals(appType)) {
      baseAppInfoObservable = CoreFlowServiceUtil.getFlowService().getBaseAppInfo(entId, appType, appId, "form", instanceId, "show");
      appBaseMapper = new Function<AppBaseConfig, AppNavigateType>() {
        @Override
        public AppNavigateType apply(AppBaseConfig appBaseConfig) {
          if (appBaseConfig.isCustom()) {
            String fullUrl = appBaseConfig.getUrl();
            if (!TextUtils.isEmpty(subPageType)) {
              StringBuilder appendSubPageType = new StringBuilder();
              if (!fullUrl.contains("?")) {
                appendSubPageType.append(fullUrl).append("?subPageType=").append(subPageType);
              } else {
                appendSubPageType.append(fullUrl).append("&subPageType=").append(subPageType);
              }
              fullUrl = appendSubPageType.toString();
            }
            if ("directSkip".equals(appBaseConfig.getJumpType())) {
              fullUrl = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(fullUrl, instanceId);
            }
            AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
            type.setCustomUrl(fullUrl);
            type.setAction(0);
            return type;
          } else {
            return new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
          }
        }
      };
    } else {
      baseAppInfoObservable = CoreFlowServiceUtil.getFlowService()
          .getBaseAppInfoForWF(entId, appType, appId, instanceId, nodeId, realHandle, "show");
      appBaseMapper = new Function<AppBaseConfig, AppNavigateType>() {
        @Override
        public AppNavigateType apply(AppBaseConfig appBaseConfig) {
          // This is the same custom-URL mapping as in the information branch, applied to the
          // workflow base info.
          if (appBaseConfig.isCustom()) {
            String fullUrl = appBaseConfig.getUrl();
            if (!TextUtils.isEmpty(subPageType)) {
              StringBuilder appendSubPageType = new StringBuilder();
              if (!fullUrl.contains("?")) {
                appendSubPageType.append(fullUrl).append("?subPageType=").append(subPageType);
              } else {
                appendSubPageType.append(fullUrl).append("&subPageType=").append(subPageType);
              }
              fullUrl = appendSubPageType.toString();
            }
            if ("directSkip".equals(appBaseConfig.getJumpType())) {
              fullUrl = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(fullUrl, instanceId);
            }
            AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
            type.setCustomUrl(fullUrl);
            type.setAction(0);
            return type;
          } else {
            return new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
          }
        }
      };
    }
    // On success the progress indicator is hidden and the mapped type is passed on. On failure the
    // code falls back to native detail, as in the workflow path.
    baseAppInfoObservable.map(appBaseMapper)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new AyResponseCallback() {
          @Override
          public void onSuccess(Object o) {
            AppNavigateType type = (AppNavigateType) o;
            AppNavigateHelper.hideProgress2(AppNavigateHelper.this);
            callback.onNavigate(type);
          }

          @Override
          public void onFail(ApiException e) {
            AppNavigateHelper.hideProgress2(AppNavigateHelper.this);
            AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
            callback.onNavigate(type);
          }
        });
  }

  /**
   * Dispatcher used by navigateToRecord. params is treated as an InfoParam when it is one and cast
   * to FlowParam otherwise, so any other type throws ClassCastException. Modes not listed in the
   * switch do nothing.
   */
  private void handleDetailNavigate(Object params, String customUrl,
                                    RxResultCallback callback,
                                    AppNavigateType type) {
    switch (type.getNavigateMode()) {
      case LEGO_H5:
        if (params instanceof InfoParam) {
          openInfoForm((InfoParam) params, type.isComponent(), customUrl);
        } else {
          openFlowForm((FlowParam) params, type.isComponent(), customUrl);
        }
        break;
      case PURE_NATIVE:
        if (params instanceof InfoParam) {
          openInfoDetail((InfoParam) params, callback);
        } else {
          openFlowDetail((FlowParam) params, callback);
        }
        break;
      case H5:
        int action;
        // A type action of 0 means the action carried by params is used. Any other value,
        // including the -1 set for outside URLs, becomes 1, which openWebBrowser turns into
        // isEdit=0 for in-house URLs.
        if (type.getAction() == 0) {
          if (params instanceof InfoParam) {
            action = ((InfoParam) params).getAction();
          } else {
            action = ((FlowParam) params).getAction();
          }
        } else {
          action = 1;
        }
        openWebBrowser(action, type.getCustomUrl());
        break;
      case REPARSE_URL:
        Context context;
        if (params instanceof InfoParam) {
          context = ((InfoParam) params).getContext();
        } else {
          context = ((FlowParam) params).getContext();
        }
        jumpToActivity(context, type.getCustomUrl());
    }
  }

  /**
   * Dispatcher for navigateInfo, where params and infoParam are the same object. In native mode it
   * opens the info child-detail dialog route rather than the full detail page.
   */
  private void handleInfoNavigate(Object params, InfoParam infoParam, String customUrl,
                                  RxResultCallback callback,
                                  AppNavigateType type) {
    switch (type.getNavigateMode()) {
      case LEGO_H5:
        openInfoForm(infoParam, type.isComponent(), customUrl);
        break;
      case PURE_NATIVE:
        Postcard postcard = CoreFlowServiceUtil.getInfoChildDetailDialog(infoParam)
            .withBoolean("isNeedLoadAppInfo", false);
        // Only a FragmentActivity context can receive a result through RxResult. With any other
        // context the route is launched without a result, and callback is never called.
        if (infoParam.getContext() instanceof FragmentActivity) {
          RxResult.in((FragmentActivity) infoParam.getContext()).start(postcard, callback);
        } else {
          postcard.navigation();
        }
        break;
      case H5:
        int action;
        if (type.getAction() == 0) {
          if (params instanceof InfoParam) {
            action = ((InfoParam) params).getAction();
          } else {
            action = ((FlowParam) params).getAction();
          }
        } else {
          action = 1;
        }
        openWebBrowser(action, type.getCustomUrl());
        break;
      case REPARSE_URL:
        jumpToActivity(infoParam.getContext(), type.getCustomUrl());
    }
  }

  /**
   * Dispatcher for navigateToFormNode. It differs from handleDetailNavigate only in native mode,
   * where it opens the child-detail route for info or flow records.
   */
  private void handleNavigate(Object params, String customUrl,
                              RxResultCallback callback,
                              AppNavigateType type) {
    switch (type.getNavigateMode()) {
      case LEGO_H5:
        if (params instanceof InfoParam) {
          openInfoForm((InfoParam) params, type.isComponent(), customUrl);
        } else {
          openFlowForm((FlowParam) params, type.isComponent(), customUrl);
        }
        break;
      case PURE_NATIVE:
        if (params instanceof InfoParam) {
          InfoParam infoParam = (InfoParam) params;
          Postcard postcard = CoreFlowServiceUtil.getInfoChildDetail(infoParam)
              .withBoolean("isNeedLoadAppInfo", false);
          if (infoParam.getContext() instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) infoParam.getContext()).start(postcard, callback);
          } else {
            postcard.navigation();
          }
        } else {
          FlowParam flowParam = (FlowParam) params;
          Postcard postcard = CoreFlowServiceUtil.getFlowChildDetail(flowParam)
              .withBoolean("isNeedLoadAppInfo", false);
          if (flowParam.getContext() instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) flowParam.getContext()).start(postcard, callback);
          } else {
            postcard.navigation();
          }
        }
        break;
      case H5:
        int action;
        if (type.getAction() == 0) {
          if (params instanceof InfoParam) {
            action = ((InfoParam) params).getAction();
          } else {
            action = ((FlowParam) params).getAction();
          }
        } else {
          action = 1;
        }
        openWebBrowser(action, type.getCustomUrl());
        break;
      case REPARSE_URL:
        Context context;
        if (params instanceof InfoParam) {
          context = ((InfoParam) params).getContext();
        } else {
          context = ((FlowParam) params).getContext();
        }
        jumpToActivity(context, type.getCustomUrl());
    }
  }

  /**
   * Dispatcher for navigateToApp, covering app-level pages plus the two VIEW_2_DETAIL modes.
   * Unlike the record dispatchers, the H5 case passes the type's action straight through, so -1
   * reaches openWebBrowser and suppresses the isEdit flag.
   */
  private void handleNavigationMode(Object params, String customUrl,
                                    String appId, String entId,
                                    AppNavigateType type) {
    switch (type.getNavigateMode()) {
      case LEGO_H5:
        // The lego view page uses the ids carried by params. The native branch below uses the
        // appId and entId passed into this method instead.
        Context context;
        String module, appIdTemp, entIdTemp, labelId, subPageType;
        boolean isDefaultPage, isComponent;
        if (params instanceof InfoParam) {
          module = "information";
          context = ((InfoParam) params).getContext();
          appIdTemp = ((InfoParam) params).getAppId();
          entIdTemp = ((InfoParam) params).getEntId();
          labelId = ((InfoParam) params).getLabelId();
          isDefaultPage = type.isDefaultPage();
          isComponent = type.isComponent();
        } else {
          module = "workflow";
          context = ((FlowParam) params).getContext();
          appIdTemp = ((FlowParam) params).getAppId();
          entIdTemp = ((FlowParam) params).getEntId();
          labelId = ((FlowParam) params).getLabelId();
          isDefaultPage = type.isDefaultPage();
          isComponent = type.isComponent();
        }
        openLegoH5(context, module, appIdTemp, entIdTemp, labelId, isDefaultPage, isComponent, customUrl);
        break;
      case PURE_NATIVE:
        if (params instanceof InfoParam) {
          module = "information";
          context = ((InfoParam) params).getContext();
          labelId = ((InfoParam) params).getLabelId();
          // For info apps the native page's sub page type comes from getParams(), not
          // getSubPageType(). Workflow pages get an empty one.
          subPageType = ((InfoParam) params).getParams();
        } else {
          module = "workflow";
          context = ((FlowParam) params).getContext();
          labelId = ((FlowParam) params).getLabelId();
          subPageType = "";
        }
        jumpToRecord(context, module, appId, entId, labelId, subPageType);
        break;
      case H5:
        openWebBrowser(type.getAction(), type.getCustomUrl());
        break;
      case REPARSE_URL:
        if (params instanceof InfoParam) {
          context = ((InfoParam) params).getContext();
        } else {
          context = ((FlowParam) params).getContext();
        }
        jumpToActivity(context, type.getCustomUrl());
        break;
      // Both VIEW_2_DETAIL modes write the type's record id and action into params before opening,
      // so the caller's param object is changed. Native detail is opened here with no result
      // callback.
      case LEGO_VIEW_2_DETAIL:
        if (params instanceof InfoParam) {
          ((InfoParam) params).setInstanceId(type.getRecordId());
          ((InfoParam) params).setAction(type.getAction());
          openInfoForm((InfoParam) params, type.isComponent(), customUrl);
        } else {
          ((FlowParam) params).setInstanceId(type.getRecordId());
          ((FlowParam) params).setAction(type.getAction());
          openFlowForm((FlowParam) params, type.isComponent(), customUrl);
        }
        break;
      case PURE_NATIVE_VIEW_2_DETAIL:
        if (params instanceof InfoParam) {
          ((InfoParam) params).setInstanceId(type.getRecordId());
          ((InfoParam) params).setAction(type.getAction());
          openInfoDetail((InfoParam) params, null);
        } else {
          ((FlowParam) params).setInstanceId(type.getRecordId());
          ((FlowParam) params).setAction(type.getAction());
          openFlowDetail((FlowParam) params, null);
        }
        break;

    }
  }

  /**
   * Shows the progress indicator on whichever activity is current, and only if it is a
   * BaseActivity that is still available. Otherwise nothing is shown.
   */
  public final void showProgress2() {
    Activity activity = AppManager.getAppManager().currentActivity();
    if (activity instanceof BaseActivity && ContextUtil.activityAvaliable(activity)) {
      ((BaseActivity) activity).showProgress();
    }
  }

  /**
   * Looks up the current activity again rather than keeping the one used by showProgress2, and
   * applies the same BaseActivity and availability checks.
   */
  public static void hideProgress2(AppNavigateHelper helper) {
    Activity activity = AppManager.getAppManager().currentActivity();
    if (activity instanceof BaseActivity && ContextUtil.activityAvaliable(activity)) {
      ((BaseActivity) activity).hideProgress();
    }
  }

  /**
   * Opens customUrl in the in-app web browser route. An isEdit flag is added only when the URL
   * starts with the configured base in either scheme and action is not -1.
   */
  public final void openWebBrowser(int action, String customUrl) {
    String apiUrl = BaseInfo.URL;
    String apiUrlOther = null;
    if (apiUrl.startsWith("https:")) {
      apiUrlOther = apiUrl.replace("https:", "http:");
    } else {
      apiUrlOther = apiUrl.replace("http:", "https:");
    }
    // 视图进入详情页面，判断url是否需要添加权限
    if (!TextUtils.isEmpty(customUrl)) {
      if ((customUrl.startsWith(BaseInfo.URL) || customUrl.startsWith(apiUrlOther)) && action != -1) {
        if (customUrl.endsWith("&")) {
          customUrl = customUrl + "isEdit=" + (action == 0 ? "1" : "0");
        } else if (!customUrl.contains("?")) {
          customUrl = customUrl + "?isEdit=" + (action == 0 ? "1" : "0");
        } else {
          customUrl = customUrl + "&isEdit=" + (action == 0 ? "1" : "0");
        }
      }
    }
    WebBrowserParam webBrowserParam = new WebBrowserParam();
    webBrowserParam.setUrl(customUrl);
    ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
        .withParcelable("webBrowserParam", webBrowserParam)
        .withTransition(0, 0)
        .navigation();
  }

  /**
   * Hands the URL to the app-center jump service, which turns it into a screen. The third argument
   * is always empty here.
   */
  public final void jumpToActivity(Context context, String customUrl) {
    RouterServiceUtil.getAppCenterJumpService().activityJump(context, customUrl, "");
  }

  /**
   * Routes to the native app page by module. Workflow pages take no sub page type, and any other
   * module shows a warning toast instead of navigating.
   */
  public final void jumpToRecord(Context context, String module, String appId, String entId, String labelId, String subPageType) {
    if ("information".equals(module)) {
      CoreFlowServiceUtil.goInfo(context, entId, appId, labelId, subPageType, false);
    } else if ("workflow".equals(module)) {
      CoreFlowServiceUtil.goFlow(context, entId, appId, labelId, false);
    } else {
      ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(com.galveza.appcenter.R.string.qy_appcenter_unknow_parameters_jump_page), ToastUtil.TOAST_TYPE.WARNING);
    }
  }

  public final void openLegoH5(Context context, String module, String appId, String entId, String labelId, boolean isDefaultPage, boolean isComponent, String customUrl) {
    String fullUrl;
    StringBuilder appendParams = new StringBuilder();
    ArrayList<String> queryKeyExist = new ArrayList<>();
    appendParams.append(BaseInfo.URL).append("/microapp/h5/").append(entId)
        .append("/app/!/").append(module)
        .append("/").append(appId)
        .append("?labelId=").append(labelId == null ? "" : labelId)
        .append("&isComponent=").append(isComponent ? "1" : "0");
    queryKeyExist.add("labelId");
    queryKeyExist.add("isComponent");
    // Only information apps carry isDefaultPage. For workflow apps the key is not excluded, so an
    // isDefaultPage in customUrl is carried over.
    if ("information".equals(module)) {
      appendParams.append("&isDefaultPage=").append(isDefaultPage ? "1" : "0");
      queryKeyExist.add("isDefaultPage");
    }
    appendMissingQueryParams(customUrl, queryKeyExist, appendParams);
    fullUrl = appendParams.toString();

    WebBrowserParam webBrowserParam = new WebBrowserParam();
    webBrowserParam.setUrl(fullUrl);
    webBrowserParam.setNewDesigner(true);
    webBrowserParam.setBusinessH5(true);
    webBrowserParam.setAppType(module);
    webBrowserParam.setLabelId(labelId);
    webBrowserParam.setAppId(appId);
    webBrowserParam.setDefaultPage(isDefaultPage);
    webBrowserParam.setEntId(entId);
    webBrowserParam.setLegoEntry("view");
    webBrowserParam.setComponent(isComponent);
    Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
        .withParcelable("webBrowserParam", webBrowserParam);
    // Started through RxResult with a null callback when the context allows it, so no result is
    // handled. Otherwise the route is launched directly.
    if (context instanceof FragmentActivity) {
      RxResult.in((FragmentActivity) context).start(postcard, null);
    } else {
      postcard.navigation();
    }
  }

  /**
   * Opens the native flow detail route built by the flow service. callback receives a result only
   * when the params context is a FragmentActivity.
   */
  public final void openFlowDetail(@NonNull FlowParam params, RxResultCallback callback) {
    Postcard postcard = CoreFlowServiceUtil.getFlowDetail(params).withBoolean("isNeedLoadAppInfo", false);
    if (params.getContext() instanceof FragmentActivity) {
      RxResult.in((FragmentActivity) params.getContext()).start(postcard, callback);
    } else {
      postcard.navigation();
    }
  }

  /**
   * Builds the lego form URL for a workflow record and opens it in the web browser route with the
   * record's ids, fields and action.
   */
  public final void openFlowForm(@NonNull FlowParam params, boolean isComponent, String customUrl) {
    String fullUrl;
    // Null instance, node and handler ids are replaced with "" on params itself. The caller sees
    // the change, and the URL never contains "null".
    if (params.getInstanceId() == null) {
      params.setInstanceId("");
    }
    if (params.getNodeId() == null) {
      params.setNodeId("");
    }
    if (params.getReal_handler() == null) {
      params.setReal_handler("");
    }
    ArrayList<String> queryKeyExist = new ArrayList<>();
    StringBuilder appendParams = new StringBuilder();
    // isEdit is 1 only for action 0. isEdit is left out of queryKeyExist, so an isEdit value in
    // customUrl is also appended after this one.
    appendParams.append(BaseInfo.URL).append("/microapp/h5/").append(params.getEntId())
        .append("/lego-app-form?from=app&module=").append("workflow")
        .append("&appId=").append(params.getAppId())
        .append("&formId=").append(params.getInstanceId())
        .append("&node=").append(params.getNodeId())
        .append("&realHandler=").append(params.getReal_handler())
        .append("&isComponent=").append(isComponent ? "1" : "0")
        .append("&isEdit=").append(params.getAction() == 0 ? "1" : "0");
    queryKeyExist.add("from");
    queryKeyExist.add("module");
    queryKeyExist.add("appId");
    queryKeyExist.add("formId");
    queryKeyExist.add("node");
    queryKeyExist.add("realHandler");
    queryKeyExist.add("isComponent");
    appendMissingQueryParams(customUrl, queryKeyExist, appendParams);
    fullUrl = appendParams.toString();

    WebBrowserParam webBrowserParam = new WebBrowserParam();
    webBrowserParam.setUrl(fullUrl);
    webBrowserParam.setNewDesigner(true);
    webBrowserParam.setBusinessH5(true);
    webBrowserParam.setAppType("workflow");
    webBrowserParam.setAppId(params.getAppId());
    webBrowserParam.setInfoTitle(params.getTitle());
    webBrowserParam.setInstanceId(params.getInstanceId());
    webBrowserParam.setEntId(params.getEntId());
    webBrowserParam.setNodeId(params.getNodeId());
    webBrowserParam.setRealHandler(params.getReal_handler());
    webBrowserParam.setLegoEntry("form");
    webBrowserParam.setComponent(isComponent);
    webBrowserParam.setAction(params.getAction());
    webBrowserParam.setFields(params.getFields());
    Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
        .withParcelable("webBrowserParam", webBrowserParam);
    if (params.getContext() instanceof FragmentActivity) {
      RxResult.in((FragmentActivity) params.getContext()).start(postcard, null);
    } else {
      postcard.navigation();
    }
  }

  /**
   * Counterpart of openFlowDetail for information records, with the same FragmentActivity rule for
   * callback.
   */
  public final void openInfoDetail(@NonNull InfoParam params, RxResultCallback callback) {
    Postcard postcard = CoreFlowServiceUtil.getInfoDetail(params).withBoolean("isNeedLoadAppInfo", false);
    if (params.getContext() instanceof FragmentActivity) {
      RxResult.in((FragmentActivity) params.getContext()).start(postcard, callback);
    }else {
      postcard.navigation();
    }
  }

  /**
   * Unlike openFlowForm, a null instance id becomes "" only in the URL; params and the browser
   * param keep the null. The browser fields come from the QR-code field list.
   */
  public final void openInfoForm(@NonNull InfoParam params, boolean isComponent, String customUrl) {
    String fullUrl;
    StringBuilder appendParams = new StringBuilder();
    ArrayList<String> queryKeyExist = new ArrayList<>();
    appendParams.append(BaseInfo.URL).append("/microapp/h5/").append(params.getEntId())
        .append("/lego-app-form?from=app&module=").append("information")
        .append("&appId=").append(params.getAppId())
        .append("&formId=").append(params.getInstanceId() != null ? params.getInstanceId() : "")
        .append("&isComponent=").append(isComponent ? "1" : "0")
        .append("&isEdit=").append(params.getAction() == 0 ? "1" : "0");
    queryKeyExist.add("from");
    queryKeyExist.add("module");
    queryKeyExist.add("appId");
    queryKeyExist.add("formId");
    queryKeyExist.add("isComponent");

    appendMissingQueryParams(customUrl, queryKeyExist, appendParams);
    fullUrl = appendParams.toString();

    WebBrowserParam webBrowserParam = new WebBrowserParam();
    webBrowserParam.setUrl(fullUrl);
    webBrowserParam.setNewDesigner(true);
    webBrowserParam.setBusinessH5(true);
    webBrowserParam.setAppType("information");
    webBrowserParam.setAppId(params.getAppId());
    webBrowserParam.setInfoTitle(params.getInfoTitle());
    webBrowserParam.setInstanceId(params.getInstanceId());
    webBrowserParam.setEntId(params.getEntId());
    webBrowserParam.setLegoEntry("form");
    webBrowserParam.setComponent(isComponent);
    webBrowserParam.setAction(params.getAction());
    webBrowserParam.setFields(params.getQrcode_fields());
    Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
        .withParcelable("webBrowserParam", webBrowserParam);
    if (params.getContext() instanceof FragmentActivity) {
      RxResult.in((FragmentActivity) params.getContext()).start(postcard, null);
    } else {
      postcard.navigation();
    }
  }


  /**
   * Opens an app's entry page rather than a single record. It applies the same outside-URL rule as
   * openAppDetail, then the cached config, then a server lookup, and each outcome goes to
   * handleNavigationMode.
   */
  public void navigateToApp(Object params, String customUrl) {
    String appId, entId, appType, subPageType;
    if (params instanceof InfoParam) {
      entId = ((InfoParam) params).getEntId();
      appId = ((InfoParam) params).getAppId();
      subPageType = ((InfoParam) params).getSubPageType();
      appType = "information";
    } else {
      entId = ((FlowParam) params).getEntId();
      appId = ((FlowParam) params).getAppId();
      subPageType = ((FlowParam) params).getSubPageType();
      appType = "workflow";
    }

    // Every mode resolved below passes through this callback, which keeps params and customUrl for
    // the dispatcher.
    NavigateCallback navigateCallback = new NavigateCallback() {
      @Override
      public void onNavigate(AppNavigateType type) {
        handleNavigationMode(params, customUrl, appId, entId, type);
      }
    };

    // customUrl不为空时，优先根据customUrl跳转
    String apiUrl = BaseInfo.URL;
    String apiUrlOther = null;
    if (apiUrl.startsWith("https:")){
      apiUrlOther = apiUrl.replace("https:", "http:");
    } else {
      apiUrlOther = apiUrl.replace("http:", "https:");
    }
    if (!TextUtils.isEmpty(customUrl) && (customUrl.startsWith("http://") || customUrl.startsWith("https://"))
        && (!customUrl.startsWith(BaseInfo.URL) && !customUrl.startsWith(apiUrlOther))) {
      AppNavigateType type = new AppNavigateType(AppNavigateType.NavigateMode.H5);
      type.setCustomUrl(customUrl);
      type.setAction(-1);
      navigateCallback.onNavigate(type);
      return;
    }
    AppConfig appConfig = null;
    if (!CollectionUtil.isEmpty(appConfigs) && appConfigs.containsKey(entId)) {
      Map<String, AppConfig> config = appConfigs.get(entId);
      if (!CollectionUtil.isEmpty(config)) {
        appConfig = config.get(appId);
      }
      if (appConfig != null) {
        if (appConfig.getCustomConfig() != null && !TextUtils.isEmpty(appConfig.getCustomConfig().getCustomType())) {
          if ("openapi".equals(appConfig.getCustomConfig().getCustomType())) {
            AppNavigateType appNavigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5, appConfig.isDefaultPage());
            appNavigateType.setComponent(true);
            navigateCallback.onNavigate(appNavigateType);
            return;
          } else if ("directSkip".equals(appConfig.getCustomConfig().getCustomType())) {
            String viewUrl = appConfig.getCustomConfig().getViewUrl();
            AppNavigateType appNavigateType = new AppNavigateType(AppNavigateType.NavigateMode.REPARSE_URL, viewUrl);
            navigateCallback.onNavigate(appNavigateType);
            return;
          }
        }

        AppNavigateType type;
        // Cached choices work as follows. A default page with a new view opens lego H5 at once. A
        // default page without a new view asks appDefaultOpenType, with module "information"
        // whatever appType is, and AppNavigateCallback handles the reply. Otherwise isNewView
        // picks lego H5 or native.
        if (appConfig.isDefaultPage()) {
          if (appConfig.isNewView()) {
            type = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5, true);
            navigateCallback.onNavigate(type);
          } else {
            showProgress2();
            CoreFlowServiceUtil.getFlowService()
                .appDefaultOpenType(entId, "information", appId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AppNavigateCallback(this, appConfig, navigateCallback));
          }
        } else {
          if (appConfig.isNewView()) {
            type = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_H5);
          } else {
            type = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE);
          }
          navigateCallback.onNavigate(type);
        }
        return;
      }
    }
    // With no cached config, the "view" base info is fetched, AppOpenTypeMapper turns it into a
    // mode, and NavigateResultCallback delivers it. The progress indicator is shown first.
    showProgress2();
    CoreFlowServiceUtil.getFlowService()
        .getBaseAppInfo(entId, appType, appId, "view", null, null)
        .flatMap(new AppOpenTypeMapper(this, appType, entId, appId, subPageType))
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NavigateResultCallback(this, navigateCallback));
  }

  /**
   * Holds one eagerly created shared helper. The class constructor is public, so any other
   * instance has its own separate appConfigs cache.
   */
  public static class InstanceHolder {
    public static AppNavigateHelper instance = new AppNavigateHelper();
  }

  /**
   * Only InfoParam is handled. Any other params returns without navigating or calling callback.
   * Node and handler ids are passed as "".
   */
  public void navigateInfo(Object params, String customUrl, RxResultCallback callback) {
    if (params instanceof InfoParam) {
      InfoParam infoParam = (InfoParam) params;
      openAppDetail(infoParam.getEntId(), infoParam.getAppId(), "information", infoParam.getInstanceId(), "", "", ((InfoParam) params).getSubPageType(), customUrl, new NavigateCallback() {
        @Override
        public void onNavigate(AppNavigateType type) {
          handleInfoNavigate(params, infoParam, customUrl, callback, type);
        }
      });
    }
  }

  public final void appendMissingQueryParams(String originUrl, List<String> queryKeyExist, StringBuilder appendParams) {
    // A null or non-http URL adds nothing. A MalformedURLException is printed and likewise adds
    // nothing.
    if (originUrl == null || !originUrl.startsWith("http")) {
      return;
    }
    Map<String, String> queryMap = new HashMap<>();
    try {
      URL url = new URL(originUrl);
      String query = url.getQuery();
      if (TextUtils.isEmpty(query)) {
        return;
      }
      String[] param = query.split("&");
      String[] split;
      // A repeated key keeps its last value. Values are copied as they appear in the raw query,
      // without decoding, and are appended in HashMap iteration order rather than URL order.
      for (String temp : param) {
        split = temp.split("=");
        if (split.length > 1 && split[0] != null) {
          queryMap.put(split[0], split[1]);
        }
      }
      for (String key : queryKeyExist) {
        queryMap.remove(key);
      }
      Set<String> keys = queryMap.keySet();
      for (String key : keys) {
        appendParams.append("&").append(key).append("=").append(queryMap.get(key));
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Gathers ids from params, resolves the record's mode through openAppDetail and dispatches
   * through handleDetailNavigate. Info records leave the node and handler ids as "".
   */
  public void navigateToRecord(Object params, String customUrl, RxResultCallback callback) {
    String appId, entId, appType, instanceId, nodeId = "", realHandler = "", subPageType;
    if (params instanceof InfoParam) {
      entId = ((InfoParam) params).getEntId();
      appId = ((InfoParam) params).getAppId();
      instanceId = ((InfoParam) params).getInstanceId();
      subPageType = ((InfoParam) params).getSubPageType();
      appType = "information";
    } else {
      entId = ((FlowParam) params).getEntId();
      appId = ((FlowParam) params).getAppId();
      nodeId = ((FlowParam) params).getNodeId();
      instanceId = ((FlowParam) params).getInstanceId();
      realHandler = ((FlowParam) params).getReal_handler();
      subPageType = ((FlowParam) params).getSubPageType();
      appType = "workflow";
    }

    openAppDetail(entId, appId, appType, instanceId, nodeId, realHandler, subPageType, customUrl, new NavigateCallback() {
      @Override
      public void onNavigate(AppNavigateType type) {
        handleDetailNavigate(params, customUrl, callback, type);
      }
    });
  }

  /**
   * Gathers ids the same way as navigateToRecord but dispatches through handleNavigate, so native
   * mode opens the child-detail routes.
   */
  public void navigateToFormNode(Object params, String customUrl, RxResultCallback callback) {
    String appId, entId, appType, instanceId, nodeId = "", realHandler = "", subPageType;
    if (params instanceof InfoParam) {
      entId = ((InfoParam) params).getEntId();
      appId = ((InfoParam) params).getAppId();
      instanceId = ((InfoParam) params).getInstanceId();
      subPageType = ((InfoParam) params).getSubPageType();
      appType = "information";
    } else {
      entId = ((FlowParam) params).getEntId();
      appId = ((FlowParam) params).getAppId();
      nodeId = ((FlowParam) params).getNodeId();
      instanceId = ((FlowParam) params).getInstanceId();
      realHandler = ((FlowParam) params).getReal_handler();
      subPageType = ((FlowParam) params).getSubPageType();
      appType = "workflow";
    }

    openAppDetail(entId, appId, appType, instanceId, nodeId, realHandler, subPageType, customUrl, new NavigateCallback() {
      @Override
      public void onNavigate(AppNavigateType type) {
        handleNavigate(params, customUrl, callback, type);
      }
    });
  }

  /** 自定义地址映射所需的参数：子页面类型和记录 id */
  public static class NavigateParams {
    public final String subPageType;
    /**
     * In openAppDetail this is filled with the record's instance id.
     */
    public final String recordId;

    public NavigateParams(String subPageType, String recordId) {
      this.subPageType = subPageType;
      this.recordId = recordId;
    }
  }

  /**
   * Receives the resolved mode. Each public entry point supplies an implementation that forwards
   * it to its own dispatcher.
   */
  public interface NavigateCallback {
    void onNavigate(AppNavigateType type);
  }
}
