/*
 * Shared Rx mapping step that passes a String through unchanged after
 * SlaveResultChecker.checkResult has validated it.
 */
package com.altano.coreflow.info.view;

import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public final class ValidatedStringMapper implements Function {
    public ValidatedStringMapper() {
        super();
    }

    @Override
    public final Object apply(Object o) throws ApiException {
        final String s = (String) o;
        // An ApiException thrown by the check leaves apply before the return, ending the stream
        // with an error.
        SlaveResultChecker.checkResult(s);
        return s;
    }

    static {
        // The static block may assign INSTANCE before its declaration, because a plain assignment
        // to a static field is allowed there.
        INSTANCE = new ValidatedStringMapper();
    }

    public final static ValidatedStringMapper INSTANCE;
}
