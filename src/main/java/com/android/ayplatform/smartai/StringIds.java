/*
 * Gathers the string resource ids used by the assistant's screens as int constants in one class.
 */
package com.android.ayplatform.smartai;

import com.android.ayplatform.wulian.R;

/**
 * Texts of the smart assistant's screens.
 */
public final class StringIds {
    public static final int errorText = R.string.ai_error_text;
    public static final int NO_PHONE_NUMBER = R.string.ai_no_phone_number;
}
