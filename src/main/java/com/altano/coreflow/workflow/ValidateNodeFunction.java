/*
 * Decides whether a child node may be submitted, given an {allowed, message} array. Only a false
 * flag with a non-empty message shows a warning toast and emits {false}. Every other case,
 * including a false flag with an empty message, emits {true, node}.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

/**
 * 判断是否允许提交
 */

public class ValidateNodeFunction implements Function<Object[], Object[]> {

    private final FlowNode node;

    public ValidateNodeFunction(ChildNodeSlaveLoader loader, FlowNode node) {
        this.node = node;
    }

    @Override
    public Object[] apply(Object[] data) {
        boolean rootAllow;
        String rootMsg;

        Object[] objects = data;

        rootAllow = (boolean) objects[0];

        // objects[1] is read only when the flag is false, so an allowed result can be a
        // one-element array.
        if (!rootAllow && !TextUtils.isEmpty((rootMsg = (String) objects[1]))) {
            ToastUtil.getInstance().showToast(rootMsg, ToastUtil.TOAST_TYPE.WARNING);
            return new Object[]{false};
        } else {
            return new Object[]{true, node};
        }
    }
}
