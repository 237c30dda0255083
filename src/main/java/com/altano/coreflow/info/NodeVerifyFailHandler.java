/*
 * Shows a toast for a failed node check and maps it to FALSE, so later steps see the check as not
 * passed; the constructor argument is ignored.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class NodeVerifyFailHandler implements Function {

    public NodeVerifyFailHandler(Object callback) {
    }

    @Override
    public Object apply(Object o) {
        NodeVerifyFail nodeVerifyFail = (NodeVerifyFail) o;
        //  显示失败
        InfoViewHelper.showFailToast(nodeVerifyFail);
        return Boolean.FALSE;
    }
}
