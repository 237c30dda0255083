/*
 * Shows a node verification failure as a toast through InfoViewHelper and always returns FALSE.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class NodeVerifyFailFunction implements Function<NodeVerifyFail, Boolean> {

    public NodeVerifyFailFunction(ChildDetailVerifyFunction owner) {
    }

    @Override
    public Boolean apply(NodeVerifyFail fail) {
        InfoViewHelper.showFailToast(fail);
        return Boolean.FALSE;
    }

}
