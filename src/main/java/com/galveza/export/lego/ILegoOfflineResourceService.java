/*
 * Router-provided service for clearing the Lego offline resource cache.
 */
package com.galveza.export.lego;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILegoOfflineResourceService extends IProvider {
    void clearCache();
}
