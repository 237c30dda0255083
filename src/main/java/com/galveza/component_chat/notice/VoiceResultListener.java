/*
 * Feeds speech recognition chunks into a VoiceToTextDialog's shared resultBuilder and text field.
 * A partial chunk shows the text so far and rebuilds the loading dots after it. A final chunk that
 * is non-empty and error-free enables editing and destroys the recognizer. Any chunk that carries
 * an error or empty data, partial or final, falls through to the dialog's error display.
 */
package com.galveza.component_chat.notice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galveza.component.speechrecognition.RecognizeData;
import com.galveza.component.speechrecognition.RecognizeListener;

import net.frakbot.jumpingbeans.JumpingBeans;

public class VoiceResultListener implements RecognizeListener {
    public final VoiceToTextDialog dialog;

    public VoiceResultListener(VoiceToTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(@NonNull RecognizeData data) {
        // Every chunk is appended before it is checked, so an error or empty chunk still adds its
        // data to the builder.
        this.dialog.resultBuilder.append(data.getData());
        if (data.isLast()) {
            // Final result: enable editing and release the recognizer
            if (!data.isError() && !TextUtils.isEmpty(data.getData())) {
                this.dialog.voiceText.setEnabled(true);
                this.dialog.loadingDots.stopJumping();
                this.dialog.voiceText.setText(this.dialog.resultBuilder.toString());
                this.dialog.speechUtility.destroy();
                return;
            }
        } else if (!data.isError() && !TextUtils.isEmpty(data.getData())) {
            // Partial result: show the text so far and restart the loading dots after it
            this.dialog.voiceText.setEnabled(false);
            this.dialog.voiceText.setText(this.dialog.resultBuilder.toString());
            this.dialog.loadingDots.stopJumping();
            // The dots are built after setText so they follow the new text, and the dialog field
            // is replaced so later stopJumping calls reach this instance.
            this.dialog.loadingDots = JumpingBeans.with(this.dialog.voiceText).appendJumpingDots().setLoopDuration(1000).build();
            return;
        }

        VoiceToTextDialog.showVoiceError(this.dialog);
    }
}
