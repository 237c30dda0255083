/*
 * Called once per piece; the final piece has isLast set.
 */
package com.galveza.component.speechrecognition;

import androidx.annotation.NonNull;

/**
 * 语音转文字的结果回调，每段结果一次
 */
public interface RecognizeListener {
    void onResult(@NonNull RecognizeData data);
}
