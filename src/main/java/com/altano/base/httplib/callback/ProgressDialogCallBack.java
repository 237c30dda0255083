/*
 * Show and hide hooks that ResponseCallback calls around a subscription's lifetime.
 */
package com.altano.base.httplib.callback;

public interface ProgressDialogCallBack {
    void showProgressDialog();

    void hideProgressDialog();
}
