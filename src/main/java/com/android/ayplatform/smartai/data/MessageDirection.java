/*
 * Tells which side sent a message; the adapter aligns SEND_DIRECTION bubbles to the right.
 */
package com.android.ayplatform.smartai.data;

import java.io.Serializable;

public enum MessageDirection implements Serializable {
    SEND_DIRECTION,
    RECEIVER_DIRECTION,
}
