/*
 * Lets a multi-line field keep vertical drags while its text can still scroll, and hands drags
 * back to the enclosing page once each gesture ends.
 */
package com.galveza.component_ayprivate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A multi-line input inside a scrolling page: while it can scroll its own text, the page does not take the drag.
 */
public class NestedEditTextView extends AppCompatEditText {

    public NestedEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is told nothing when the text fits in both directions, so a short field
        // leaves page scrolling as it was.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Interception stays blocked for the whole gesture and is released on UP or CANCEL, so
            // the next gesture can scroll the page again.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
