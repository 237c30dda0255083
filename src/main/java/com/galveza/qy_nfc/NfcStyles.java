/*
 * Names the two dialog theme ids used by the NFC module.
 */
package com.galveza.qy_nfc;

/**
 * Theme resource ids of the NFC dialogs.
 */
public final class NfcStyles {

    public static final int loadingDialog = R.style.QyNfcLoadingDialog;
    public static final int writeDialog = R.style.QyNfcWriteDialog;
}
