// Stand-in for SeparatedEditText (com.kenny.separatededittext, not served): a plain one-line
// EditText for the code; the boxes around each digit are not drawn.
package com.kenny.separatededittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SeparatedEditText extends AppCompatEditText {

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
