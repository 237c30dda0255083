/*
 * Handles the reply to the mark-as-read request sent by ServiceNoticePresenter. A successful reply
 * closes the presenter's notice dialog; otherwise the server message or the error is shown as a
 * toast.
 */
package com.galveza.component_chat.notice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class MarkReadCallback extends AyResponseCallback {

  public final ServiceNoticePresenter presenter;

  public MarkReadCallback(ServiceNoticePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object result) {
    String jsonStr = (String) result;
    JSONObject jsonObject = JSON.parseObject(jsonStr);
    // getIntValue yields 0 for a missing key, so a reply lacking either field counts as a failure.
    int statusCode = jsonObject.getIntValue("status");
    int code = jsonObject.getIntValue("code");

    // Both status and code must be 200. For example, status 200 with code 500 falls to the toast
    // branch.
    if (statusCode == 200 && code == 200) {

      ServiceNoticePresenter presenter = this.presenter;
      if (presenter.dialog != null && presenter.dialog.isShowing()) {
        presenter.dialog.dismiss();
      }
    } else {
      String msg = jsonObject.getString("msg");
      ToastUtil.getInstance().showShortToast(msg);
    }

  }

  @Override
  public void onFail(ApiException e) {
    // After the base handling, the exception's message is shown as an error toast.
    super.onFail(e);
    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
  }
}
