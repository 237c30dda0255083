/*
 * Response callback for the info detail screen that casts each success result to String before
 * handing it to the base callback's handling.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;

public class InfoDetailStringCallback extends AyResponseCallback {

    public InfoDetailStringCallback(InfoDetailActivity presenter) {
    }

    @Override
    public void onSuccess(Object result) {
        // A non-String result fails here with ClassCastException before reaching the base
        // handling.
        super.onSuccess((String) result);
    }

}
