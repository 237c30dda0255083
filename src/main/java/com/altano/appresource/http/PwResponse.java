/*
 * Response holder with separate status and code integers, a message and a raw string result.
 */
package com.altano.appresource.http;

/**
 * 带status、code的响应体
 */
public class PwResponse {
    public int status;
    public int code;
    public String msg;
    public String result;
}
