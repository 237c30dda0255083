/*
 * Callback that delivers a pay result as an untyped object, tagged by a string key.
 */
package com.galveza.export.api;

public interface IPayCallback {
    void handCallback(String key, Object result);
}
