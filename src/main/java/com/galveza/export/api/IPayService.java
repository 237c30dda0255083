/*
 * ARouter provider contract that starts a payment for a channel and reports back through
 * IPayCallback.
 */
package com.galveza.export.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPayService extends IProvider{

    void handlePay(String channel, Object payParams,IPayCallback callback);
}
