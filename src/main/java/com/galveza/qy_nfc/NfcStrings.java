/*
 * Maps the NFC texts to short names. NFCActivity passes the title ids to getString and the
 * availability and failure ids to the toast helper; writeContent is the prompt given to the write
 * dialog.
 */
package com.galveza.qy_nfc;

/**
 * String resource ids of the NFC dialogs.
 */
public final class NfcStrings {

    public static final int inputHint = R.string.qy_nfc_input_hint;
    public static final int readTitle = R.string.qy_nfc_read_title;
    public static final int writeTitle = R.string.qy_nfc_write_title;
    public static final int writeContent = R.string.qy_nfc_write_content;
    public static final int notSupported = R.string.qy_nfc_not_supported;
    public static final int notEnabled = R.string.qy_nfc_not_enabled;
    public static final int writeFailed = R.string.qy_nfc_write_failed;
    public static final int readFailed = R.string.qy_nfc_read_failed;
}
