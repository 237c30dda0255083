/*
 * Handles the upload result for handwritten signatures. On success it shows a toast, hides
 * progress, deletes the local signature files listed at construction and closes the activity. On
 * failure it hides progress and shows the server message as a warning, leaving both the files and
 * the screen in place.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

import java.util.List;

/**
 * 签名保存结果回调
 */

public class SignatureSaveCallback extends AyResponseCallback<List> {
    private final List signatureList;
    private final HandwrittenSignatureActivity activity;

    public SignatureSaveCallback(HandwrittenSignatureActivity activity, List index) {
        this.activity = activity;
        this.signatureList = index;
    }

    @Override
    public void onSuccess(List result) {
        ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.signatureSaveSuccess);
        activity.hideProgress();
        HandwrittenSignatureActivity.deleteFiles(activity, signatureList);
        activity.finish();   //上传成功,跳转之前页面
    }
    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
    }
}
