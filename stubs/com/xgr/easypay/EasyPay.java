// Stand-in for EasyPay (com.xgr.easypay, not served; it wraps the WeChat and Alipay SDKs): hands the order
// to the chosen payment strategy, which reports the outcome to the callback.
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pay(IPayStrategy strategy, Activity activity, IPayInfo payInfo, IPayCallback callback) {
        strategy.pay(activity, payInfo, callback);
    }
}
