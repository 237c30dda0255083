/*
 * Accepts chat-open links that point at the app's own server and carry a usable conversation type
 * and target.
 */
package com.galveza.component.router.rule;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.altano.base.httplib.RetrofitManager;

/**
 * 支持类型:
 * http://dev.example/client/chat/open?conversationType=1&targetId=939072135067070464
 * 打开会话 参数 conversationType单聊=1 ,群聊=3
 *
 */

public class ChatRule implements BaseRule {
  public static final String RULE = "/client/chat/open";

  @Override
  public boolean isSupportRule(@NonNull Uri uri) {
    String scheme = uri.getScheme();
    if (!"http".equals(scheme) && !"https".equals(scheme)) {
      return false;
    }
    String host = uri.getHost();
    Uri baseUri = Uri.parse(RetrofitManager.getRetrofitBuilder().getBaseUrl());
    // The host must equal the host of the Retrofit base URL, so the same path on any other domain
    // is rejected.
    if (!baseUri.getHost().equals(host)) {
      return false;
    }
    String path = uri.getPath();
    if (!RULE.equals(path)) {
      return false;
    }
    String conversationType = uri.getQueryParameter("conversationType");
    String targetId = uri.getQueryParameter("targetId");

    // Only "1" or "3" pass, and a target id that is empty or the literal text "null" is refused.
    // For example, conversationType=2 or targetId=null returns false.
    if (TextUtils.isEmpty(conversationType) ||
        !("1".equals(conversationType) || "3".equals(conversationType)) ||
        TextUtils.isEmpty(targetId) ||
        "null".equals(targetId)) {
      return false;
    }

    return true;
  }
}
