/*
 * Shows or hides the soft keyboard for a given view through the system input method service, and
 * does nothing if that service is unavailable.
 */
package com.galveza.component_chat.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示、隐藏
 */
public class SoftKeyboardUtils {

    public static void showSoftKeyboard(View view) {
        // The input method serves the focused view, so the view takes focus before the keyboard is
        // asked for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Using the window token lets any view in the window close the keyboard, whether or
            // not it has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
