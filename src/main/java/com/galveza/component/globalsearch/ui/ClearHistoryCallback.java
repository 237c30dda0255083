/*
 * Receives the string response of the clear-all-history request; on success it only runs the base
 * callback's handling.
 */
package com.galveza.component.globalsearch.ui;

import com.altano.base.httplib.callback.AyResponseCallback;

public class ClearHistoryCallback extends AyResponseCallback<String> {
    public ClearHistoryCallback(GlobalSearchFragment globalSearchFragment) {
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);


    }
}
