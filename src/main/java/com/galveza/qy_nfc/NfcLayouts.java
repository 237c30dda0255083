/*
 * Names the layout ids; operation is the content view that NFCActivity sets in onCreate.
 */
package com.galveza.qy_nfc;

/**
 * Layout resource ids of the NFC dialogs.
 */
public final class NfcLayouts {

    public static final int loadingDialog = R.layout.qy_nfc_loading_dialog;
    public static final int writeDialog = R.layout.qy_nfc_write_dialog;
    public static final int operation = R.layout.qy_nfc_activity;
}
