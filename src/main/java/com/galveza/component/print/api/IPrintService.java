package com.galveza.component.print.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The print component's service, found through the router.
 */
public interface IPrintService extends IProvider {
}
