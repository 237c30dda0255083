/*
 * Passes a successful map response to InfoCalendarFragment.applyMarkData. Failures get only the
 * base callback's handling.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.Map;

public class MapResultCallback extends AyResponseCallback {
    public final InfoCalendarFragment presenter;

    public MapResultCallback(InfoCalendarFragment presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        // The response must be a Map, or the cast fails.
        Map myResult = ((Map) o);
        InfoCalendarFragment.applyMarkData(presenter, myResult);
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
    }
}
