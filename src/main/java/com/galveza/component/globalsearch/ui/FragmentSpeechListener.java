/*
 * Feeds speech-recognition results into GlobalSearchFragment's search box and shows recognition
 * errors as a short toast.
 */
package com.galveza.component.globalsearch.ui;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component.speechrecognition.SpeechToTextUI;

public class FragmentSpeechListener implements SpeechToTextUI.SpeechRecognListener {
    public final GlobalSearchFragment fragment;

    public FragmentSpeechListener(GlobalSearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRecognzier(String result) {
        // Appending keeps any text already typed, and when the fragment's watcher is attached it
        // also fires afterTextChanged, which requests suggestions.
        fragment.searchView.editText.append(result);
        fragment.searchView.editText.setSelection(fragment.searchView.editText.length());
        // The keyboard is reopened only when an input method service was obtained.
        if (fragment.inputMethodManager != null) {
            fragment.searchView.editText.requestFocus();
            fragment.inputMethodManager.showSoftInput(fragment.searchView.editText, 0);
        }
    }

    @Override
    public void onRecognzierError(String error) {
        ToastUtil.getInstance().showShortToast(error);
    }


}
