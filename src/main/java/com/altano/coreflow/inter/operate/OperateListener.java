/*
 * Receives one Operate each time an operation is triggered.
 */
package com.altano.coreflow.inter.operate;

import com.galveza.flowbase.model.Operate;

public interface OperateListener {
    void onOperate(Operate operate);
}
