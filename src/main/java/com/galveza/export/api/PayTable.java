/*
 * ARouter path constants; payService resolves to "/pay/payService" inside the "/pay" group.
 */
package com.galveza.export.api;

public interface PayTable {

    String payGroup = "/pay";
    String payService = payGroup+"/payService";
}
