package com.galveza.qy_nfc;

/**
 * String resource ids of the NFC dialogs.
 */
public final class NfcStrings {

    public static final int inputHint = R.string.qy_nfc_input_hint;
}
