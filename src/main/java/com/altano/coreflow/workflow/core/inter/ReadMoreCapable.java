package com.altano.coreflow.workflow.core.inter;

/**
 * 查看全部布局控制的标记接口
 */
public interface ReadMoreCapable {
}
