/*
 * Sets up the result page's search box, the input method manager and a speech-to-text UI whose
 * results go to a ResultSpeechListener for this activity. The speech SDK is initialised only when
 * the voice button is tapped, and the speech UI is released when the activity is destroyed.
 */
package com.galveza.component.globalsearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.altano.appresource.BaseActivity;
import com.galveza.component.globalsearch.R;
import com.galveza.component.globalsearch.ui.ResultSpeechListener;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.speechrecognition.SpeechToTextUI;

/**
 * A search box over results of one type (searchType, set through the global search service), with voice input.
 */
public class GlobalSearchResultActivity extends BaseActivity {
    /**
     * Stays "all" until something assigns another type.
     */
    public String searchType = "all";
    public EditText searchEditText;
    public InputMethodManager inputMethodManager;
    public SpeechToTextUI speechUI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_global_search_activity_result);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText = findViewById(R.id.global_search_result_edit);
        // Built eagerly in onCreate, so onDestroy always has a speechUI to release.
        speechUI = new SpeechToTextUI(this).setSpeechRecognListener(new ResultSpeechListener(this));
        findViewById(R.id.global_search_result_voice).setOnClickListener(v -> {
            // SDK initialisation runs on every tap, right before the speech UI is initialised.
            SpeechSDK.initSDK(this);
            speechUI.init();
        });
    }

    @Override
    public void onDestroy() {
        // Released before the superclass teardown runs.
        speechUI.release();
        super.onDestroy();
    }
}
