package com.altano.coreflow.info.view;

import com.altano.coreflow.entity.NodeVerifyFail;

import h.a.e0.n_2;

/**
 * Hands the failure to SlaveResultChecker.handleVerifyFail and always emits false.
 */
public class VerifyFailMapper implements n_2 {
    @Override
    public Object apply(Object e) {
        NodeVerifyFail fail = (NodeVerifyFail) e;
        SlaveResultChecker.handleVerifyFail(fail);
        return false;
    }

    public VerifyFailMapper(InfoSlaveView.ItemValidator validator) {
        super();
    }
}
