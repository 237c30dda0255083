/*
 * Colour resource ids used by the smart assistant's screens, gathered in one place.
 */
package com.android.ayplatform.smartai;

import com.android.ayplatform.wulian.R;

/**
 * Colours of the smart assistant's screens.
 */
public final class ColorIds {
    public static final int RIPPLE_BACKGROUND = R.color.ai_ripple_background;
    public static final int dividerColor = R.color.ai_divider;
    public static final int sendTextColor = R.color.ai_send_text;
    public static final int receiveTextColor = R.color.ai_receive_text;
}
