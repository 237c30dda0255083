/*
 * Treats its input as a NodeVerifyFail, shows the failure toast through InfoViewHelper and yields
 * Boolean.FALSE. Input of any other type throws ClassCastException.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

// 节点验证失败处理
public class NodeVerifyFailHandler2 implements Function {

    public NodeVerifyFailHandler2(Object slaveModifyListener) {
    }

    @Override
    public Object apply(Object o) {
        NodeVerifyFail data = (NodeVerifyFail) o;
        InfoViewHelper.showFailToast(data);
        return Boolean.FALSE;
    }
}
