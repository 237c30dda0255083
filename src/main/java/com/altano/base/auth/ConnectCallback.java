/*
 * Callback pair reporting a connected User or an error code with message.
 */
package com.altano.base.auth;

import com.altano.appresource.entity.User;

public interface ConnectCallback{
    /**
     * 连接进入具体的应用
     */
    void onSuccess(User user);

    void onError(int error, String errorMsg);
}
