/*
 * Gives short names to the dialog layouts' view ids; each constant mirrors one R.id entry, so
 * renaming an id in a layout means updating it here.
 */
package com.galveza.qy_nfc;

/**
 * View ids of the NFC dialogs' layouts.
 */
public final class NfcIds {

    public static final int progressBar = R.id.qy_nfc_progress;
    public static final int title = R.id.qy_nfc_title;
    public static final int cancel = R.id.qy_nfc_cancel;
    public static final int confirm = R.id.qy_nfc_confirm;
    public static final int input = R.id.qy_nfc_input;
    public static final int hint = R.id.qy_nfc_hint;
}
