/*
 * Decides whether a non-null link is a live-video link: an in-app link under BaseInfo.URL
 * containing "/m/live?", or any link containing "live?", "roomId", "anchorId" and "anchorName".
 */
package com.galveza.component_chat.utils;

import com.altano.appresource.config.BaseInfo;

public class VideoLiveLinkUtils {

    public static boolean checkLink(String link) {
        //轻应用内部视频链接检测
        if (link.startsWith(BaseInfo.URL) && link.contains("/m/live?")) {
            return true;
        }

        //外部视频链接必须包含此字段
        if (!link.contains("live?")) {
            return false;
        }

        if (!link.contains("roomId")) {
            return false;
        }

        if (!link.contains("anchorId")) {
            return false;
        }

        if (!link.contains("anchorName")) {
            return false;
        }

        return true;
    }
}
