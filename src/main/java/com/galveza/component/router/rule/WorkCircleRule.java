/*
 * Decides whether a link opens the work circle: it must be http or https, on the host of the
 * Retrofit base URL, with exactly the path RULE.
 */
package com.galveza.component.router.rule;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.altano.base.httplib.RetrofitManager;

/**
 * 支持类型: http://dev.example/client/workcircle/open
 * 打开工作圈
 */
public class WorkCircleRule implements BaseRule {
  public static final String RULE = "/client/workcircle/open";

  /**
   * Accepts only http or https Uris on the host of the Retrofit base URL whose path is exactly RULE.
   */
  @Override
  public boolean isSupportRule(@NonNull Uri uri) {
    String scheme = uri.getScheme();
    if (!"http".equals(scheme) && !"https".equals(scheme)) {
      return false;
    }
    Uri baseUri = Uri.parse(RetrofitManager.getRetrofitBuilder().getBaseUrl());
    if (!baseUri.getHost().equals(uri.getHost())) {
      return false;
    }
    // The query is not part of getPath, so /client/workcircle/open?a=1 still matches.
    return RULE.equals(uri.getPath());
  }
}
