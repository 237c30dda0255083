package com.altano.appresource.callback;

/**
 * 登录成功之后，对首页的回调
 */
public interface LoginMarkCallback {
}
