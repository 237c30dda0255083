package com.altano.base.httplib.logger;

import m.p0.b;

/**
 * Log messages are taken in here and not printed or stored.
 */
public class HttpLogger implements b {
    @Override
    public void log(String message) {
        message = "" + message;
    }
}
