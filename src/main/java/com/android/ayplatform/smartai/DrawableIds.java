/*
 * Drawable resource ids for the assistant's default avatar and message bubbles.
 */
package com.android.ayplatform.smartai;

import com.android.ayplatform.wulian.R;

/**
 * Pictures of the smart assistant's screens.
 */
public final class DrawableIds {
    public static final int DEFAULT_AVATAR = R.drawable.user_circle;
    public static final int sendBubble = R.drawable.web_ai_bubble_send;
    public static final int receiveBubble = R.drawable.web_ai_bubble_receive;
}
