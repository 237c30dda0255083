/*
 * Decides whether an incoming intent or URI names a route the app accepts from outside, and hands
 * accepted ones to the app-center jump service. isSupportIntent filters on a VIEW action with
 * data, then isSupportUrl asks each rule in the shared static list in turn.
 */
package com.galveza.component.router;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galveza.component.router.rule.BaseRule;
import com.galveza.component.router.rule.ChatRule;
import com.galveza.component.router.rule.DashboardRule;
import com.galveza.component.router.rule.ScanRule;
import com.galveza.component.router.rule.SignRule;
import com.galveza.component.router.rule.WorkCircleRule;
import com.galveza.export.router.IAppCenterJumpService;
import com.galveza.export.router.RouterServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 处理第三方调用的不同类型的方法
 */
public class CommonRule {
  /**
   * Filled once by the static block below. A URI is supported as soon as any one rule accepts it,
   * so order only affects which rule is asked first.
   */
  public static List<BaseRule> supportRule = new ArrayList<>();

  // 添加需要支持的来自第三方的规则
  static {
    supportRule.add(new ChatRule());
    supportRule.add(new DashboardRule());
    supportRule.add(new ScanRule());
    supportRule.add(new SignRule());
    supportRule.add(new WorkCircleRule());
  }

  public static boolean isSupportIntent(Intent intent) {
    if (intent == null) {
      return false;
    }
    Uri uri = intent.getData();
    String action = intent.getAction();
    if (uri == null || !Intent.ACTION_VIEW.equals(action)) {
      // 如果url为空或action不相同时拦截
      return false;
    }
    return isSupportUrl(uri);
  }

  /**
   * 是否支持路由
   *
   * @param uri 对应的地址
   * @return true 代表支持
   */
  public static boolean isSupportUrl(@NonNull Uri uri) {
    for (BaseRule baseRule : supportRule) {
      if (baseRule.isSupportRule(uri)) {
        return true;
      }
    }
    return false;
  }


  // 跳转操作
  public static void jump(Intent intent) {
    if (intent == null) {
      return;
    }
    Uri uri = intent.getData();
    if (uri != null) {
      // Passes the full URI text with an empty second argument and consults no rule here. Nothing
      // happens when the service lookup returns null.
      IAppCenterJumpService jumpService = RouterServiceUtil.getAppCenterJumpService();
      String url = uri.toString();

      if (jumpService != null) {
        jumpService.activityJump(url,"");
      }
    }
  }
}
