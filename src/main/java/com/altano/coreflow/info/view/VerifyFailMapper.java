package com.altano.coreflow.info.view;

import com.altano.coreflow.entity.NodeVerifyFail;

import io.reactivex.functions.Function;

/**
 * Hands the failure to SlaveResultChecker.handleVerifyFail and always emits false.
 */
public class VerifyFailMapper implements Function {
    @Override
    public Object apply(Object e) {
        NodeVerifyFail fail = (NodeVerifyFail) e;
        SlaveResultChecker.handleVerifyFail(fail);
        return false;
    }

    public VerifyFailMapper(Object validator) {
        super();
    }
}
