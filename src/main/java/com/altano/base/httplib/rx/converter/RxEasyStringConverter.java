/*
 * Identity converter that emits the response body string exactly as received.
 */
package com.altano.base.httplib.rx.converter;

/**
 * rx返回字符串的默认转化实现
 */
public class RxEasyStringConverter implements RxConverter<String> {
    @Override
    public String convert(String s) throws Exception {
        return s;
    }
}
