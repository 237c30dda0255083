package com.galveza.component_ayprivate;

/**
 * Colour resource ids of this part's screens and dialogs.
 */
public final class ColorRes {

    public static final int navigationBarColor = R.color.navigationBarColor;

    public static final int messageText = R.color.qy_ayprivate_t8;

    public static final int messageExtraText = R.color.qy_ayprivate_t9;

    public static final int negativeButtonText = R.color.qy_ayprivate_primary;

}
