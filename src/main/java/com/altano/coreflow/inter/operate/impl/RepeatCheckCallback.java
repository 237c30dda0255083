/*
 * Reads a duplicate-check response as a JSON array of strings and shows an error toast when it
 * contains the host's recordId, or a success toast otherwise.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

import java.util.List;

public class RepeatCheckCallback extends AyResponseCallback {
    public final InfoOperateHandler host;

    public RepeatCheckCallback(InfoOperateHandler infoOperateHandler, ProgressDialogCallBack callBack) {
        super(callBack);
        this.host = infoOperateHandler;
    }

    @Override
    public void onSuccess(Object data) {
        String result = (String) data;
        try {
            // A null or empty body shows no toast but still reaches onDataChanged below.
            if (!TextUtils.isEmpty(result)) {
                // Example: a body of ["a","b"] with recordId "b" gives the error toast, while
                // recordId "c" gives the success toast.
                List<String> list =
                        JSON.parseArray(result, String.class);
                if (list.contains(host.recordId)) {
                    // 重复
                    ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerI1, ToastUtil.TOAST_TYPE.ERROR);
                } else {
                    // 不重复
                    ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerB3, ToastUtil.TOAST_TYPE.SUCCESS);
                }

            }

        } catch (Exception e) {
            // Parse failures are only logged, so a malformed body also falls through to
            // onDataChanged.
            e.printStackTrace();
        }
        host.onDataChanged();
    }

    @Override
    public void onFail(ApiException e) {
        // Unlike the success path, a failure does not call onDataChanged.
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
