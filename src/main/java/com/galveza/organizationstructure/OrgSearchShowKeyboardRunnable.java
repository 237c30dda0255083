/*
 * Puts focus on OrgSearchActivity's search field and asks the input method to show the soft
 * keyboard for it.
 */
package com.galveza.organizationstructure;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class OrgSearchShowKeyboardRunnable implements Runnable{

    public final OrgSearchActivity activity;

    public OrgSearchShowKeyboardRunnable(OrgSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        activity.searchView.editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.searchView.editText, 0);
    }
}
