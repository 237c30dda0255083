/*
 * A SeekBar subclass that adds no behaviour: both constructors pass straight to SeekBar, and the
 * two-argument one is the one layout inflation calls.
 */
package com.galveza.component_ayprivate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The text-size slider of GlobalTextSizeActivity: a plain SeekBar whose steps are the scale options.
 */
public class RaeSeekBar extends SeekBar {

    public RaeSeekBar(Context context) {
        super(context);
    }

    public RaeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
