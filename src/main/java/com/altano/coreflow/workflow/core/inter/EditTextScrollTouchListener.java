/*
 * Touch listener that is attached to an input and reads the scroll state of the same EditText on
 * every event. It never consumes the event itself.
 */
package com.altano.coreflow.workflow.core.inter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Lets a multi-line input scroll its own text inside the form's scrolling list: while the finger is
 * down and the text can scroll, the parents are asked not to take the gesture.
 */
public class EditTextScrollTouchListener implements View.OnTouchListener {

    public final EditText editText;

    public EditTextScrollTouchListener(EditText editText) {
        this.editText = editText;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Checks both directions, so text that is scrolled to its end still counts as scrollable,
        // because it can move back.
        boolean canScroll = editText.canScrollVertically(1) || editText.canScrollVertically(-1);
        if (canScroll) {
            // Android passes this request up through every ancestor, so the enclosing list stops
            // stealing the vertical drag.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // On up or cancel the claim is released, so the surrounding list can scroll again on
            // the next gesture.
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returns false so the EditText still gets the event and keeps its own scrolling, cursor
        // placement and selection.
        return false;
    }
}
