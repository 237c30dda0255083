/*
 * Speech-recognition listener for GlobalSearchResultActivity. It appends recognised text to the
 * activity's search field, moves the cursor to the end and reopens the keyboard, and it shows
 * errors as a short toast.
 */
package com.galveza.component.globalsearch.ui;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component.globalsearch.activity.GlobalSearchResultActivity;
import com.galveza.component.speechrecognition.SpeechToTextUI;

public class ResultSpeechListener implements SpeechToTextUI.SpeechRecognListener {
    public final GlobalSearchResultActivity activity;

    public ResultSpeechListener(GlobalSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecognzier(String result) {
        // Appending keeps text the user already typed; the selection then places the cursor after
        // the new words.
        activity.searchEditText.append(result);
        activity.searchEditText.setSelection(activity.searchEditText.length());
        if (activity.inputMethodManager != null) {
            activity.searchEditText.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.searchEditText, 0);
        }

    }

    @Override
    public void onRecognzierError(String error) {
        ToastUtil.getInstance().showShortToast(error);
    }
}
