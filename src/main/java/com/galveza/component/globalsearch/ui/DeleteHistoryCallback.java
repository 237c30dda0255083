/*
 * Receives the string response of a single history-entry deletion; on success it only runs the
 * base callback's handling.
 */
package com.galveza.component.globalsearch.ui;

import com.altano.base.httplib.callback.AyResponseCallback;

public class DeleteHistoryCallback extends AyResponseCallback<String> {

    public DeleteHistoryCallback(GlobalSearchFragment fragment) {
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);

    }
}
