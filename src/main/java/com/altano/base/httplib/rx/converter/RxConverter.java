/*
 * Converts a response body string into the value type that the Rx request stream emits.
 */
package com.altano.base.httplib.rx.converter;

/**
 * rx的数据格式转化接口
 */
public interface RxConverter<T> {
    T convert(String s) throws Exception;
}
