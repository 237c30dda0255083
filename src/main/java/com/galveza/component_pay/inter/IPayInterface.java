/*
 * Contract for one payment channel: start a payment from the parsed order and a host activity,
 * then report the outcome through the result callback.
 */
package com.galveza.component_pay.inter;

import android.app.Activity;

import com.galveza.component_pay.entity.PayEntity;

/**
 * @Description :pay接口
 */
public interface IPayInterface {
    void pay(PayEntity payEntity, Activity activity, IPayResultCallback iPayResultCallback);
}
