/*
 * Receives one outcome of a request: the result, or the failure's Throwable.
 */
package com.galveza.hybrid.offline.net;

public interface RequestCallback<T> {
    void onSuccess(T resource);

    void onFail(Throwable error);
}
