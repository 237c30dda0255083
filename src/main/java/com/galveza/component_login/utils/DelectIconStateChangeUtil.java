/*
 * Ties a delete icon's visibility to its field: the icon shows when the field has focus and holds
 * text, and is hidden otherwise.
 */
package com.galveza.component_login.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class DelectIconStateChangeUtil {
    public static void changeDeleteIconStateWithFocus(EditText editText, View icon) {
        // This check runs only on focus change, so typing alone does not toggle the icon.
        editText.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            boolean isEmpty = TextUtils.isEmpty(editText.getText().toString());
            if (hasFocus && !isEmpty) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        });
    }
}
