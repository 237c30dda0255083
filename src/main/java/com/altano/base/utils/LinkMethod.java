/*
 * Movement method that makes ClickableSpans in a TextView respond to taps through one lazily
 * created shared instance. On touch down it selects the tapped span's text as a pressed highlight.
 * On touch up it fires the span's onClick and clears the selection. Touches outside any span clear
 * the selection and fall through to BaseMovementMethod.
 */
package com.altano.base.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class LinkMethod extends BaseMovementMethod {
    private static LinkMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding scroll, so it can be mapped to a line and character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // When several spans overlap at the offset, only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                ClickableSpan currentUrlSpan = link[0];
                if (action == MotionEvent.ACTION_UP) {
                    currentUrlSpan.onClick(widget);
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // 设置选中状态
                    Selection.setSelection(buffer, buffer.getSpanStart(currentUrlSpan),
                            buffer.getSpanEnd(currentUrlSpan));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);

    }
}
