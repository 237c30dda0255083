/*
 * Delivers a datasource page to an AttachUploadFragment. On success it hides the host's progress,
 * appends the records in multi-select mode or replaces them in single-select mode, then reruns the
 * fragment's search with its current key. If the activity is null or finishing, the result is
 * dropped. A failure hides the progress and shows a warning toast.
 */
package com.altano.coreflow.workflow.datasource;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.List;

public class DatasourceLoadCallback extends AyResponseCallback {

    public final AttachUploadFragment fragment;
    public final FragmentActivity activity;

    public DatasourceLoadCallback(AttachUploadFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        List list = (List) data;
        if (activity != null && !activity.isFinishing()) {
            ((BaseActivity) activity).hideProgress();
        } else {
            return;
        }
        // 多选
        if (fragment.multiSelect) {
            fragment.items.addAll(list);
        } else {
            // 单选
            fragment.items.clear();
            fragment.items.addAll(list);
        }
        fragment.onResult(fragment.searchKey);
    }

    @Override
    public void onFail(ApiException e) {
        ((BaseActivity) activity).hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
    }
}
