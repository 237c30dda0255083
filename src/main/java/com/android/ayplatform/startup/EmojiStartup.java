/*
 * Initializes AYEmojiUtil with the context on a background thread, and the main thread does not
 * wait for it.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.galveza.component.emoji.utils.AYEmojiUtil;
import com.rousetime.android_startup.AndroidStartup;

public class EmojiStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        AYEmojiUtil.init(context);
        return EmojiStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
