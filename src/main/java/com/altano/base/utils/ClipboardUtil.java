/*
 * Copies text to the system clipboard as a plain-text clip.
 */
package com.altano.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /** Puts text on the system clipboard as plain text. */
    public static void copyToClipboard(Context context, String text) {
        // getSystemService may return null, and then nothing is copied.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // "text" is only the clip's label; the copied content is the text argument.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
