/*
 * Supplies a workflow id, an instance id and the list of Operate entries that apply to them.
 */
package com.altano.coreflow.inter;

import com.galveza.flowbase.model.Operate;

import java.util.List;

public interface OperateInfoProvider {
    String getWorkflowId();

    String getInstanceId();

    List<Operate> getOperates();
}
