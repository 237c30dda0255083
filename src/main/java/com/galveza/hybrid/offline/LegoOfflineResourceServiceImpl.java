/*
 * Exposes clearing of the offline package cache as a routed service by handing it to
 * OfflineWebManager, which ignores the call until it has been initialised.
 */
package com.galveza.hybrid.offline;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveza.export.lego.ILegoOfflineResourceService;

/**
 * 离线包
 */
@Route(path = "/lego/LegoOfflineResource")
public class LegoOfflineResourceServiceImpl implements ILegoOfflineResourceService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void clearCache() {
        OfflineWebManager.getInstance().clean();
    }
}
