/*
 * Immutable piece of a speech recognition result: its text, whether it is the final piece, and
 * whether recognition failed.
 */
package com.galveza.component.speechrecognition;

/**
 * 语音转文字的一段结果：文字、是否最后一段、是否出错
 */
public class RecognizeData {
    private final String data;
    private final boolean last;
    private final boolean error;

    public RecognizeData(String data, boolean last, boolean error) {
        this.data = data;
        this.last = last;
        this.error = error;
    }

    public String getData() {
        return data;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isError() {
        return error;
    }
}
