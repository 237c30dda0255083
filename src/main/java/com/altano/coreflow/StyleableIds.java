/*
 * Re-exports the generated styleable arrays and indices for the RotatedTextView and WREditText
 * custom views.
 */
package com.altano.coreflow;

/**
 * Styleable attribute sets of the engine's custom views.
 */
public final class StyleableIds {
    /**
     * The int[] is the attribute array that is passed to obtainStyledAttributes. Each int constant
     * after it is an index into the returned TypedArray, not an attribute id, so it is only valid
     * together with its own array.
     */
    public static final int[] RotatedTextView = R.styleable.RotatedTextView;
    public static final int RotatedTextView_degrees = R.styleable.RotatedTextView_degrees;
    public static final int RotatedTextView_rotateText = R.styleable.RotatedTextView_rotateText;
    /**
     * Every WREditText index below belongs to this array. Reading it against the RotatedTextView
     * array would fetch the wrong attribute.
     */
    public static final int[] WREditText = R.styleable.WREditText;
    public static final int WREditText_wrBold = R.styleable.WREditText_wrBold;
    public static final int WREditText_wrGravity = R.styleable.WREditText_wrGravity;
    public static final int WREditText_wrHint = R.styleable.WREditText_wrHint;
    public static final int WREditText_wrHintTextColor = R.styleable.WREditText_wrHintTextColor;
    public static final int WREditText_wrMaxHeight = R.styleable.WREditText_wrMaxHeight;
    public static final int WREditText_wrMaxLines = R.styleable.WREditText_wrMaxLines;
    public static final int WREditText_wrMinHeight = R.styleable.WREditText_wrMinHeight;
    public static final int WREditText_wrMinLines = R.styleable.WREditText_wrMinLines;
    public static final int WREditText_wrText = R.styleable.WREditText_wrText;
    public static final int WREditText_wrTextColor = R.styleable.WREditText_wrTextColor;
    public static final int WREditText_wrTextSize = R.styleable.WREditText_wrTextSize;
}
