/*
 * All state is read from the intent once, in onCreate. After that the base activity's head-button
 * hooks, hasShowDoingView and doing, decide whether the text can be returned. No result is set
 * unless doing runs, so leaving the screen any other way gives the caller no content.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.altano.appresource.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.coreflow.R;

/**
 * Shows a text field's whole content on its own screen. Opened with isEdit false it is read only;
 * with isEdit true the text can be changed and the head's done button hands it back under
 * "content" with RESULT_OK. Extras: entId, title, content, isEdit.
 */
@Route(path = "/coreflow/textEdit")
public class TextUIEdtActivity extends BaseActivity {

    public EditText editText;
    public boolean isEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        String title = intent.getStringExtra("title");
        // A missing title becomes an empty head title, and the same applies to a missing content
        // extra two lines below.
        setContentView(R.layout.coreflow_text_ui_edit, title == null ? "" : title);
        editText = findViewById(R.id.text_ui_edit_input);
        String content = intent.getStringExtra("content");
        editText.setText(content == null ? "" : content);
        // Disabling the field is what makes read-only mode; the same isEdit flag also gates the
        // done button.
        editText.setEnabled(isEdit);
        // Puts the cursor after the last character, so editing continues at the end of the
        // existing text.
        editText.setSelection(editText.length());
    }

    @Override
    public boolean hasShowDoingView() {
        // The done button is offered only in edit mode, so doing, and with it RESULT_OK, can only
        // be reached after the text was editable.
        return isEdit;
    }

    @Override
    public void doing() {
        Intent result = new Intent();
        // Whatever the field holds is returned, including an empty string; the caller stores it as
        // given.
        result.putExtra("content", editText.getText().toString());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
