/*
 * Generic response holder with a status, a message and a typed result.
 */
package com.altano.appresource.http;

/**
 * 通用响应体
 */
public class AyResponse<T> {

    public int status;

    public String msg;

    public T result;

}
