/*
 * Adds no behaviour of its own to LoadingFooter; both constructors simply pass their arguments on.
 */
package com.evdetro.recyclebundle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LoadingFooter laid out over the bottom of a list (not as one of its rows).
 */
public class FloatLoadingFooter extends LoadingFooter {

    public FloatLoadingFooter(Context context) {
        super(context);
    }

    public FloatLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
