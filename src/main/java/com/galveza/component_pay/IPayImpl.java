/*
 * Base class for payment channels: a subclass builds channel-specific pay info and calls doPay,
 * which passes it to EasyPay and maps EasyPay's cancel, failed and success callbacks onto the
 * module's IPayResultCallback.
 */
package com.galveza.component_pay;

import android.app.Activity;

import com.galveza.component_pay.inter.IPayInterface;
import com.galveza.component_pay.inter.IPayResultCallback;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/**
 * @Description :IPay 实现
 */
public abstract class IPayImpl implements IPayInterface {
    /**
     * A null result callback is allowed; the payment still runs and its outcome is dropped. The
     * error code and message from EasyPay are forwarded unchanged.
     */
    public void doPay(IPayStrategy iPayStrategy, Activity activity, IPayInfo payInfo, IPayResultCallback iPayResultCallback) {
        EasyPay.pay(iPayStrategy, activity, payInfo, new IPayCallback() {
            @Override
            public void cancel() {
                if (iPayResultCallback != null) {
                    iPayResultCallback.onPayCancel();
                }
            }

            @Override
            public void failed(int errCode, String errorMsg) {
                if (iPayResultCallback != null) {
                    iPayResultCallback.onPayFailed(errCode, errorMsg);
                }
            }

            @Override
            public void success() {
                if (iPayResultCallback != null) {
                    iPayResultCallback.onPaySuccess();
                }
            }
        });
    }
}
