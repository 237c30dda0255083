// Stand-in for EasyPay's IPayInfo (com.xgr.easypay, not served): the order a payment strategy is given.
package com.xgr.easypay.base;

public interface IPayInfo {
}
