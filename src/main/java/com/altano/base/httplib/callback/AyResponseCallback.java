/*
 * Adapts the generic observer callback so that every failure reaches subclasses as an ApiException
 * built by ExceptionEngine.handlerException, while success handling defaults to doing nothing.
 */
package com.altano.base.httplib.callback;

import com.altano.base.httplib.ExceptionEngine;
import com.altano.base.httplib.exception.ApiException;

public class AyResponseCallback<T> extends ResponseCallback<T> {

    public AyResponseCallback(ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
    }

    public AyResponseCallback() {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public final void onFail(Throwable e) {
        String error = "onFail---> " + e.getClass().getName() + "<>" + e.getLocalizedMessage();
        // Subclasses override this overload, because the Throwable version above is final.
        onFail(ExceptionEngine.handlerException(e));
    }

    public void onFail(ApiException e) {

    }
}
