/*
 * Handler for scanned QR text: isParseMatch tests a string, and parse returns an
 * Observable<Boolean> for it.
 */
package com.altano.appresource.qrcode;

import io.reactivex.Observable;

public interface IQrcodeParseListener {

    boolean isParseMatch(String src);

    Observable<Boolean> parse(String value);

}
