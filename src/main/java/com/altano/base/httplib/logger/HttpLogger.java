/*
 * Logger for OkHttp's logging interceptor; log drops each message without printing it.
 */
package com.altano.base.httplib.logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        message = "" + message;
    }
}
