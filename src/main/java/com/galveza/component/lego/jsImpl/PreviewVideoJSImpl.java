/*
 * Handles the previewVideo bridge call. A missing or empty videoUrl does nothing, and a URL
 * starting with 'rtsp' opens the IOT video page. Any other URL opens the standard video player,
 * and both paths pass the optional videoName.
 */
package com.galveza.component.lego.jsImpl;

import android.text.TextUtils;

import com.galveza.component.iot.api.IOTServiceUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;

public class PreviewVideoJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "previewVideo";
    }

    @Override
    public void jsToNative() {
        if (data.has("videoUrl")) {
            String videoUrl = data.optString("videoUrl");
            if(TextUtils.isEmpty(videoUrl))return;
            String videoName = data.optString("videoName");
            // The prefix check is case-sensitive, so a URL starting with 'RTSP' goes to the
            // standard player.
            if (videoUrl.startsWith("rtsp")) {
                IOTServiceUtil.navigateToPreVideoPage(context, videoUrl, videoName);
            } else {
                RecordVideoServiceUtil.navigateVideoPlayerPage(context, videoUrl, videoName, false);
            }
        }
    }
}
