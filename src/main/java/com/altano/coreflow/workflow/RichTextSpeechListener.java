/*
 * Routes speech recognition results into the rich-text editor. Recognised text replaces the
 * editor's whole content rather than being appended, and an error message is shown as a short
 * toast.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component.speechrecognition.SpeechToTextUI;

public class RichTextSpeechListener implements SpeechToTextUI.SpeechRecognListener {

    public final RichTextEdtActivity activity;

    public RichTextSpeechListener(RichTextEdtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecognzier(String s) {
        activity.editText.setText(s);
    }

    @Override
    public void onRecognzierError(String s) {
        ToastUtil.getInstance().showShortToast(s);
    }
}
