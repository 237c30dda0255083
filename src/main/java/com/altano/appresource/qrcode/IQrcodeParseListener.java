package com.altano.appresource.qrcode;

import h.a.r;

/**
 * Implementations claim a scanned value with isParseMatch, then handle it with parse.
 */
public interface IQrcodeParseListener {

    boolean isParseMatch(String src);

    r<Boolean> parse(String value);

}
