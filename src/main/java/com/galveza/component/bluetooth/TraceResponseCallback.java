/*
 * Handles a Boolean API reply for a trace. Only failure is overridden here: it shows the
 * ApiException's message as a short toast. The ResultListener given to the constructor is kept in
 * a final field.
 */
package com.galveza.component.bluetooth;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

/**
 * Answer of a data source trace started from a radar dot; a failure is shown as a toast.
 */
public class TraceResponseCallback extends AyResponseCallback<Boolean> {
    public final ResultListener listener;

    public TraceResponseCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
