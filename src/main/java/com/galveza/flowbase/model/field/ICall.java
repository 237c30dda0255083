package com.galveza.flowbase.model.field;

/**
 * 所有控件的接口 方便视图通知
 */
public interface ICall {
}
