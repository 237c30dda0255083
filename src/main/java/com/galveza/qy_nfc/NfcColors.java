/*
 * Exposes the dialogs' progress tint colour id as a named constant.
 */
package com.galveza.qy_nfc;

/**
 * Colour resource ids of the NFC dialogs.
 */
public final class NfcColors {

    public static final int progressTint = R.color.qy_nfc_progress_tint;
}
