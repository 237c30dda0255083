/*
 * Router-provided service that opens the Lego mobile page for the given parameters.
 */
package com.galveza.export.lego;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILegoMobileService extends IProvider {
    void navigateLegoMobilePage(LegoMobileParam mobileParam);
}
