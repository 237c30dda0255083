package com.galveza.flowbase.api;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

/**
 * ARouter provider. The Rx result carries a single Boolean once subscribed.
 */
public interface IDataSourceService extends IProvider {
    /**
     * @param token String
     * @param sqlId String
     * @return Observable<Boolean>
     */
    Observable<Boolean> datasourceTrace(String token, String sqlId);
}
