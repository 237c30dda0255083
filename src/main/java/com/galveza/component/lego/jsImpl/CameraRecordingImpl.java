/*
 * Handles the JS "startVideoRecorder" call by opening the recording page with the requested
 * duration. When the page returns, JS gets an object with the capture type and its path; a failed
 * or empty result gives an empty object.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import java.io.File;

/**
 * 录制视频
 */
public class CameraRecordingImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "startVideoRecorder";
    }

    @Override
    public void jsToNative() {
        // optInt gives 0 when "duration" is missing, and 0 is passed on to the recorder page
        // unchanged.
        int duration = data.optInt("duration");
        RecordVideoServiceUtil.navigateRecordVideoPage(context, duration, R.anim.in_from_bottom, 0, rxResultInfo -> onRecordResult(rxResultInfo));
    }

    private void onRecordResult(RxResultInfo rxResultInfo) {
        JSONObject resultObj;
        // A null result, a code other than RESULT_OK, or a missing Intent all give JS an empty
        // object rather than no reply.
        if (rxResultInfo == null || Activity.RESULT_OK != rxResultInfo.getResultCode() || rxResultInfo.getData() == null) {
            //未拍到图片
            resultObj = new JSONObject();
            callBack.onCallback(resultObj);
            return;
        }
        Intent data = rxResultInfo.getData();
        resultObj = new JSONObject();
        String type = data.getStringExtra("type");
        // A photo sends the "url" extra as a string. A recording sends a File built from the same
        // extra. Any other type leaves the object empty apart from being sent.
        if ("take_photo".equals(type)) {
            resultObj.put("type", "take_photo");
            resultObj.put("fileUrl", data.getStringExtra("url"));
        } else if("recording".equals(type)){
            resultObj.put("type", "recording");
            resultObj.put("fileUrl", new File(data.getStringExtra("url")));
        }
        callBack.onCallback(resultObj);
    }
}
