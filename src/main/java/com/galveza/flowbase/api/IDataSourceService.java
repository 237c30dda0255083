package com.galveza.flowbase.api;

import com.alibaba.android.arouter.facade.template.IProvider;

import h.a.r;

/**
 * ARouter provider. The Rx result carries a single Boolean once subscribed.
 */
public interface IDataSourceService extends IProvider {
    /**
     * @param token String
     * @param sqlId String
     * @return r<Boolean>
     */
    r<Boolean> datasourceTrace(String token, String sqlId);
}
