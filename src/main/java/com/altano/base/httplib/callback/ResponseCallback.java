/*
 * Turns an RxJava Observer into a simpler success and fail callback. onSubscribe stores the
 * Disposable and shows the optional progress dialog, and onNext forwards each item to onSuccess.
 * onComplete or onError hides the dialog, and onError then passes the error to onFail. The dialog
 * hooks are skipped when no ProgressDialogCallBack was given.
 */
package com.altano.base.httplib.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseCallback<T> implements Observer<T> {
    /**
     * Set in onSubscribe and null until then, so getDisposable returns null before subscription.
     */
    private Disposable disposable;
    private ProgressDialogCallBack progressDialogCallBack;

    public ResponseCallback(ProgressDialogCallBack progressDialogCallBack) {
        this.progressDialogCallBack = progressDialogCallBack;
    }

    public ResponseCallback() {
        this(null);
    }

    @Override
    public void onComplete() {
        if (progressDialogCallBack != null)
            progressDialogCallBack.hideProgressDialog();
    }

    @Override
    public final void onError(Throwable e) {
        if (progressDialogCallBack != null)
            progressDialogCallBack.hideProgressDialog();
        onFail(e);
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        if (progressDialogCallBack != null)
            progressDialogCallBack.showProgressDialog();
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(Throwable e);

    public Disposable getDisposable() {
        return disposable;
    }

}
