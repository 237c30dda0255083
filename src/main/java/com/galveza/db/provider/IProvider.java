/*
 * Registry contract where register stores an ICall and getCall returns one typed by its class.
 */
package com.galveza.db.provider;

public interface IProvider {

    <T extends ICall> T getCall(Class<T> callType);

    void register(ICall call);

}
