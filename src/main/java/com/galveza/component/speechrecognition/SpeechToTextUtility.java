/*
 * Runs file recognition until destroyed; the short recognize form forwards to the full one, which
 * answers the listener at once on the calling thread.
 */
package com.galveza.component.speechrecognition;

import android.content.Context;

/**
 * 把录音文件转成文字（讯飞听写）。讯飞的识别引擎在这里不可用（SpeechSDK 的替身不识别），
 * 所以每次识别都以引擎的错误结束：一段最后的、出错的结果（没有文字）。
 */
public class SpeechToTextUtility {
    private final Context context;
    /**
     * Set only by destroy and never cleared, so a destroyed object answers no further calls.
     */
    private boolean destroyed;

    public SpeechToTextUtility(Context context) {
        this.context = context;
    }

    public void recognize(String audioPath, RecognizeListener listener) {
        // The short form asks for no punctuation.
        recognize(audioPath, false, listener);
    }

    public void recognize(String audioPath, boolean punctuation, RecognizeListener listener) {
        if (destroyed || listener == null) {
            return;
        }
        listener.onResult(new RecognizeData("", true, true));
    }

    public void destroy() {
        destroyed = true;
    }
}
