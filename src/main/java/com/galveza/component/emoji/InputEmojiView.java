/*
 * Builds, once at construction, a scrollable eight-column grid holding one 40dp text key per emoji
 * code from AYEmojiUtil, followed by a single delete key. Every key tap goes through click to the
 * one registered listener, and taps are dropped while no listener is set.
 */
package com.galveza.component.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveza.component.emoji.utils.AYEmojiUtil;

/**
 * The emoji panel under an input box: a grid of the emoji AYEmojiUtil knows and a delete key. A tap
 * on an emoji hands its characters to the listener with isAdd true; the delete key hands "" with
 * isAdd false.
 */
public class InputEmojiView extends ScrollView {
    private static final int COLUMNS = 8;
    private FaceClickInterface faceClickInterface;

    public InputEmojiView(Context context) {
        this(context, null);
    }

    public InputEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        for (int i = 0; i < AYEmojiUtil.getEmojiSize(); i++) {
            // toChars turns a code point above 0xFFFF into a surrogate pair, so one emoji string
            // can be two chars long.
            String emoji = new String(Character.toChars(AYEmojiUtil.getEmojiCode(i)));
            grid.addView(key(context, emoji, v -> click(emoji, true)));
        }
        // The delete key is always the last cell, after every emoji.
        grid.addView(key(context, "⌫", v -> click("", false)));
        addView(grid);
    }

    private TextView key(Context context, String text, OnClickListener listener) {
        TextView key = new TextView(context);
        // 40dp converted to pixels: on a display density of 3.0 each key is 120 px square.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        key.setLayoutParams(new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        key.setText(text);
        key.setOnClickListener(listener);
        return key;
    }

    /**
     * Does nothing until setFaceClickInterface has been given a non-null listener.
     */
    private void click(CharSequence text, boolean isAdd) {
        if (faceClickInterface != null) {
            faceClickInterface.faceClick(text, isAdd);
        }
    }

    public void setFaceClickInterface(FaceClickInterface faceClickInterface) {
        this.faceClickInterface = faceClickInterface;
    }

    public interface FaceClickInterface {
        void faceClick(CharSequence character, boolean isAdd);
    }
}
