/*
 * Plain response holder whose payload arrives as a raw string in data.
 */
package com.altano.appresource.http;

/**
 * 以data字段为返回值的响应体
 */
public class ApiResponse {

    public int status;

    public String message;

    public String data;

}
