package com.altano.coreflow.workflow.inter;

/**
 * @description 获取下一节点处理人
 */
public interface NextUserHandler {
}
