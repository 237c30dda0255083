/*
 * Registers an INFCService under the NFC service route with an empty init, so a lookup of that
 * route succeeds whenever this module is present.
 */
package com.galveza.qy_nfc;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveza.component.nfc.api.INFCService;
import com.galveza.component.nfc.api.NFCRouuterTable;

/**
 * The NFC module's service: its presence tells H5 pages (NFCJSImpl) that the NFC screen is there.
 */
@Route(path = NFCRouuterTable.PATH_SERVICE_NFC)
public class NFCServiceImpl implements INFCService {
    @Override
    public void init(Context context) {
    }
}
