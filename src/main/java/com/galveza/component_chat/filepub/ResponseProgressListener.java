/*
 * Callbacks through which AyFilePubUtils reports an upload's start, throttled progress, resulting
 * URL or error message.
 */
package com.galveza.component_chat.filepub;

import io.reactivex.disposables.Disposable;

public interface ResponseProgressListener {
    void onStart(String md5, Disposable disposable);

    void onProgress(long currentBytes, long contentLength, boolean done);

    void onSuccess(String value);

    void onError(String msg);
}
