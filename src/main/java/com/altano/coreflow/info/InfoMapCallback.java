/*
 * Receives the calendar mark data for InfoCalendarFragment and passes the map to its applyMarkData
 * helper.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.Map;

public class InfoMapCallback extends AyResponseCallback {
    public final InfoCalendarFragment presenter;

    public InfoMapCallback(InfoCalendarFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        Map mapResult = (Map) result;
        InfoCalendarFragment.applyMarkData(presenter, mapResult);
    }

    /**
     * Overrides the base failure handling with an empty body, so a failed mark request shows no
     * message and changes nothing.
     */
    @Override
    public void onFail(ApiException e) {

    }
}
