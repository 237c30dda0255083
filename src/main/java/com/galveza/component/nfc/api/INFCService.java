/*
 * Empty ARouter provider marker that NFCServiceUtil fetches by path.
 */
package com.galveza.component.nfc.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INFCService extends IProvider {
}
