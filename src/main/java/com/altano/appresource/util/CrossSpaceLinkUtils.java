/*
 * Decides whether a message link points to a cross-space group request.
 */
package com.altano.appresource.util;

import com.altano.appresource.config.BaseInfo;

public class CrossSpaceLinkUtils {
    /**
     * 检查是否为跨空间消息
     */
    public static boolean checkLink(String link) {
        // Links on the base URL with the /m/requestgroup? path pass at once; other links need
        // requestgroup? plus either inviteCode or all of sendId, groupId and sendName anywhere in
        // the text.
        if (link.startsWith(BaseInfo.URL) &&
                link.contains("/m/requestgroup?")) {
            return true;
        }

        if (!link.contains("requestgroup?")) {
            return false;
        }

        if (link.contains("inviteCode")) {
            return true;
        }

        if (!link.contains("sendId")) return false;
        if (!link.contains("groupId")) return false;
        if (!link.contains("sendName")) return false;
        return true;
    }
}
