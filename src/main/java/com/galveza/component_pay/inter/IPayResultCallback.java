/*
 * Receives a payment outcome: success, failure with code and message, or cancel.
 */
package com.galveza.component_pay.inter;

/**
 * @Description :pay结果
 */
public interface IPayResultCallback {
    void onPaySuccess();

    void onPayFailed(int errCode, String errMsg);

    void onPayCancel();
}
