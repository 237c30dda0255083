/*
 * Voice input for one activity: the caller sets a voice path and a listener through the chained
 * setters, calls init to start and release when done. init hands the listener's error method the
 * speech-unavailable string resource.
 */
package com.galveza.component.speechrecognition;

import android.app.Activity;

import com.android.ayplatform.wulian.R;
import com.iflytek.cloud.SpeechUtility;

/**
 * Voice input for a search box: records to voicePath and hands the recognized text to the listener.
 * Recognition needs the Xunfei engine set up by {@link SpeechSDK}; without it the listener gets an error.
 */
public class SpeechToTextUI {

    /**
     * onRecognzier receives recognized text and onRecognzierError a message to show.
     */
    public interface SpeechRecognListener {
        void onRecognzier(String result);

        void onRecognzierError(String error);
    }

    private final Activity activity;
    private String voicePath;
    private SpeechRecognListener listener;

    public SpeechToTextUI(Activity activity) {
        this.activity = activity;
    }

    public SpeechToTextUI setVoicePath(String voicePath) {
        this.voicePath = voicePath;
        return this;
    }

    public SpeechToTextUI setSpeechRecognListener(SpeechRecognListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts listening; the Xunfei stand-in recognizes nothing, so the listener hears why. */
    public void init() {
        // Without a listener nothing is reported.
        if (listener != null) {
            listener.onRecognzierError(activity.getString(R.string.qy_global_search_speech_unavailable));
        }
    }

    /**
     * Once the listener is dropped, a later init reports nothing.
     */
    public void release() {
        listener = null;
    }
}
