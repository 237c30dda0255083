/*
 * Lets a data object register an ICall and retrieve it later.
 */
package com.galveza.flowbase.model.field;

/**
 * 数据层提供的接口
 */
public interface IProvider {

    public void register(ICall call);

    public <T extends ICall> T getCall(Class<T> clazz);
}
