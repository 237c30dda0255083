/*
 * Feeds speech recognition results into the text editor. Recognised text is appended at the end
 * and the cursor is moved after it, and recognition errors are shown as a short toast.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component.speechrecognition.SpeechToTextUI;

public class SpeechInputListener implements SpeechToTextUI.SpeechRecognListener {
    private final TextUIEdtActivity activity;

    public SpeechInputListener(TextUIEdtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecognzier(String result) {
        activity.editText.append(result);
        // Without this step the cursor stays where it was, so the next typed text would not follow
        // the dictated words.
        activity.editText.setSelection(activity.editText.length());
    }

    @Override
    public void onRecognzierError(String msg) {
        ToastUtil.getInstance().showShortToast(msg);
    }
}
