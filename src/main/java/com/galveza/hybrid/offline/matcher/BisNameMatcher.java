/*
 * Maps a raw url and a url to a local WebResourceResponse, or to null.
 */
package com.galveza.hybrid.offline.matcher;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * 根据url 返回对应的资源
 */
public interface BisNameMatcher {
    WebResourceResponse matching(String rawUrl, String url);
}
