/*
 * Routed payment entry point that dispatches on an action string: "pay" parses the order JSON and
 * runs the matching channel, and "pay_mode" returns the configured mode constant. Results go back
 * through the caller's callback keyed by the same action.
 */
package com.galveza.component_pay.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.galveza.component_pay.WeChatPayImpl;
import com.galveza.component_pay.entity.PayEntity;
import com.galveza.component_pay.inter.IPayInterface;
import com.galveza.component_pay.inter.IPayResultCallback;
import com.galveza.export.api.IPayCallback;
import com.galveza.export.api.IPayService;

@Route(path = "/pay/payService")
public class PayServiceImpl implements IPayService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void handlePay(String action, Object params, IPayCallback callback) {
        if ("pay".equals(action)) {
            // params must be an Object[] holding the order JSON at index 0 and an Activity at
            // index 1; any other shape throws a ClassCastException.
            Object[] requestParams = (Object[]) params;
            String json = requestParams[0].toString();
            Activity activity = (Activity) requestParams[1];
            PayEntity payEntity = JSON.parseObject(json, PayEntity.class);
            IPayInterface iPay = null;
            // Only "wxPay" is handled; any other payType returns with no callback at all.
            if ("wxPay".equals(payEntity.getPayType())) {
                iPay = new WeChatPayImpl();
            }
            if (iPay == null) {
                return;
            }
            iPay.pay(payEntity, activity, new IPayResultCallback() {
                @Override
                public void onPaySuccess() {
                    // Outcomes are reported as numbers: success sends 0, cancel sends 2, and
                    // failure forwards the channel's errCode unchanged.
                    callback.handCallback(action, 0);
                }

                @Override
                public void onPayFailed(int errCode, String errMsg) {
                    callback.handCallback(action, errCode);
                    //此处可以根据支付错误码来自行处理
                }

                @Override
                public void onPayCancel() {
                    callback.handCallback(action, 2);
                }
            });
        } else if ("pay_mode".equals(action)) {
            // Here the callback receives the PAY_MODE string, not a numeric result; unknown
            // actions get no callback.
            callback.handCallback(action,PayEntity.PAY_MODE);
        }
    }

}
