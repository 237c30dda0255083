// Stand-in for ML Kit's text-recognition-chinese options (com.google.mlkit:text-recognition-chinese, not served):
// the options that ask TextRecognition for the Latin-and-Chinese recognizer.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import java.util.concurrent.Executor;

/**
 * Options made by Builder hold only the executor they were given, which is null when none was set.
 * Every other getter returns a fixed value.
 */
public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private final Executor executor;

    private ChineseTextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    @Override public int getLoggingEventId() { return 0; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_CHINESE; }
    @Override public String getConfigLabel() { return "chinese"; }
    @Override public String getLanguageHint() { return "zh"; }
    @Override public String getLoggingLibraryName() { return "text-recognition-chinese"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "text-recognition-chinese"; }
    @Override public String getModuleId() { return "chinese"; }
    @Override public Executor getExecutor() { return executor; }
    @Override public boolean getIsThickClient() { return true; }

    public static class Builder {
        private Executor executor;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions(executor);
        }
    }
}
