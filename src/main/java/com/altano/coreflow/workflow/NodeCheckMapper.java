/*
 * Turns a check result into a go/no-go array. A false flag at index 0 with a non-empty message at
 * index 1 shows that message as a warning toast and yields {FALSE}. Anything else yields {TRUE,
 * node}.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

public class NodeCheckMapper implements Function<Object[],Object[]>{

    public final FlowNode flowNode;

    public NodeCheckMapper(SlaveFieldLoader slaveFieldLoader, FlowNode flowNode){
        this.flowNode = flowNode;
    }

    @Override
    public Object[] apply(Object[] params) throws Exception {
        // A false flag with an empty or null message still passes: {false, ""} gives {TRUE, node}.
        if (!((boolean) params[0]) && !TextUtils.isEmpty((String) params[1])) {
            ToastUtil.getInstance().showToast((String) params[1], ToastUtil.TOAST_TYPE.WARNING);
            return new Object[]{Boolean.FALSE};
        }else {
            return new Object[]{Boolean.TRUE,flowNode};
        }
    }
}
