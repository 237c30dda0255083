/*
 * Receives upload progress as a percentage, plus error and finish signals.
 */
package com.altano.appresource.upload;

public interface UploadCallbacks {
    void onProgressUpdate(int percentage);

    void onError();

    void onFinish();
}
