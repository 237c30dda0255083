/*
 * Error body shape read by HttpResponse.onErrorMap: a server status, and a message that is shown
 * when non-empty.
 */
package com.altano.network;

public class HttpExceptionResponse {
    public int status;
    public String message;
}
