/*
 * Response callback whose success and failure handlers both do nothing, so the reply to the
 * request has no effect on the detail screen.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class EmptyInfoCallback extends AyResponseCallback<String> {
    public EmptyInfoCallback(InfoDetailActivity target) {
    }

    @Override
    public void onSuccess(String data) {
        // ignore
    }

    @Override
    public void onFail(ApiException e) {
        // ignore
    }
}
