/*
 * Formats phone number input as digit groups of three, four and four separated by spaces, such as
 * "138 0013 8000", capped at 13 characters. Each text change rebuilds the grouping and places the
 * cursor. getPhone strips the spaces back out. An optional delete view is shown while the field
 * has text and hidden when it is empty.
 */
package com.galveza.component_login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class PhoneEditView extends AppCompatEditText {
    /**
     * Separator placed at indices 3 and 8 and stripped by getPhone.
     */
    private final char CUT = ' ';
    private View delete = null;

    public PhoneEditView(Context context) {
        super(context);
    }

    public PhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPhone() {
        String phone = getText().toString();
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        phone = phone.replace(String.valueOf(CUT), "");
        return phone;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        if (null != delete) {
            delete.setVisibility(0 == text.length() ? View.GONE : View.VISIBLE);
        }

        if (null == text || text.length() == 0) {
            return;
        }

        // 13 is eleven digits plus two separators; setText calls this method again with the
        // shortened text.
        if (text.length() > 13) {
            setText(text.subSequence(0, 13));
            setSelection(13);
            return;
        }


        StringBuilder sb = new StringBuilder();
        // 空格
        for (int i = 0; i < text.length(); i++) {
            // Spaces anywhere other than the two separator positions are dropped, so typed spaces
            // never survive.
            if (i != 3 && i != 8 && text.charAt(i) == ' ') {
                continue;
            } else {
                sb.append(text.charAt(i));
                // Reaching length 4 or 9 means a digit has landed where a separator belongs, so
                // one is inserted before it: typing "1234" gives "123 4".
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        if (!sb.toString().equals(text.toString())) {
            // The cursor goes one past the edit. If a separator now sits at the edit point, an
            // insertion skips past it and a one-character deletion steps back before it. Typing
            // the fourth digit at start 3 puts the cursor at 5, after the "4".
            int index = start + 1;
            if (start < sb.length() && sb.charAt(start) == ' ') {
                if (lengthBefore == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (lengthBefore == 1) {
                    index--;
                }
            }

            // setText calls this method again, and that pass finds the text already formatted and
            // takes the else branch.
            setText(sb.toString());
            setSelection(Math.min(index, sb.length()));
        } else {
            // Formatted text that ends in a separator loses it: deleting the "4" from "123 4"
            // leaves "123", not "123 ".
            String last = text.subSequence(text.length() - 1, text.length()).toString();
            if (last.equals(String.valueOf(CUT))) {
                sb.deleteCharAt(text.subSequence(0, text.length() - 1).length());
                setText(sb.toString());
                setSelection(sb.length());
            }
        }

    }

    public void setDeleteView(View view) {
        this.delete = view;
    }
}
