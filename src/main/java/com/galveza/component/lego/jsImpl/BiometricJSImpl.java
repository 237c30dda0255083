/*
 * Answers the JS "startSoterAuthentication" call. The "facial" mode opens the face detector page
 * and returns a captured JPEG as a data URI. Any other mode is passed to the login module's
 * biometric service, whose result is forwarded to JS as it is.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.login.api.IBiometricService;
import com.galveza.component.login.api.util.BiometricServiceUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * 生物识别接口
 */
public class BiometricJSImpl extends JsTemplateAbsImpl {
    private void onFaceDetectResult(RxResultInfo rxActivityResult) {
        // A null result or any code other than RESULT_OK returns without a callback, so JS gets no
        // reply when detection is cancelled.
        if (rxActivityResult == null) return;
        if (rxActivityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = rxActivityResult.getData();
            JSONObject resultObj = new JSONObject();
            if (data != null) {
                if (callBack == null) return;
                String url = data.getStringExtra("faceDetectImg");
                // The extra is joined after a JPEG data URI prefix, so the page gets {"imageData":
                // "data:image/jpeg;base64,<extra>"}; when the result has no Intent, an empty
                // object is sent.
                resultObj.put("imageData", "data:image/jpeg;base64," + url);
                callBack.onCallback(resultObj);
            } else {
                if (callBack == null) return;
                callBack.onCallback(resultObj);
            }
        }
    }

    private void onBiometricResult(boolean isSupport, Object result) {
        // When the service reports no support, nothing is sent back to JS.
        if (isSupport) {
            callBack.onCallback(result);
        }
    }

    @Override
    public String getJSName() {
        return "startSoterAuthentication";
    }

    @Override
    public void jsToNative() {
        // optString turns a missing key into an empty string, so such a request falls through to
        // the biometric service branch.
        String requestAuthModes = data.optString("requestAuthModes");
        if ("facial".equals(requestAuthModes)) {
            //人脸识别
            Postcard postcard = ARouter.getInstance().build("/tnn/FaceDetectorActivity");
            RxResult.in((FragmentActivity) context).start(postcard, rxResultInfo -> onFaceDetectResult(rxResultInfo));
        } else {
            //其他生物识别方式
            IBiometricService biometricService = BiometricServiceUtil.getBiometricService();
            if (biometricService != null) {
                biometricService.biometric(context, requestAuthModes, (isSupport, result) -> onBiometricResult(isSupport, result));
            } else {
                // Shown when the biometric module is absent from the build; JS gets no callback in
                // that case.
                ToastUtil.getInstance().showShortToast(R.string.qy_lego_module_not_integrated);
            }
        }
    }
}
