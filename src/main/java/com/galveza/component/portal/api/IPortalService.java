/*
 * Empty ARouter provider contract for the portal module, with no methods.
 */
package com.galveza.component.portal.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPortalService extends IProvider {
}
