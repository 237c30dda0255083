/*
 * Holds a fixed table of emoji code points that sets both the count and the order of panel
 * entries, and turns an entry into a drawable that paints its character with the system font. Text
 * needs no span work, so ensure only wraps or passes text through, while replaceEmojiWithText
 * undoes image spans by putting each span's source string back. init must run before
 * getEmojiDrawable is called with a null context, since that path reads the stored application
 * context.
 */
package com.galveza.component.emoji.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * The emoji offered in the chat and comment panels. Emoji are kept in text as their Unicode
 * characters and drawn by the system font; the panel shows each one drawn from its character.
 */
public class AYEmojiUtil {

    /**
     * Code points, not chars; a panel position is an index into this array, so reordering it moves
     * the emoji in every grid built from it.
     */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F617, 0x1F619, 0x1F61A,
            0x263A, 0x1F642, 0x1F917, 0x1F914, 0x1F610, 0x1F611, 0x1F636, 0x1F644,
            0x1F60F, 0x1F623, 0x1F625, 0x1F62E, 0x1F62F, 0x1F62A, 0x1F62B, 0x1F634,
            0x1F60C, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F612, 0x1F613, 0x1F614, 0x1F615,
            0x1F632, 0x1F641, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D,
            0x1F626, 0x1F627, 0x1F628, 0x1F629, 0x1F62C, 0x1F630, 0x1F631, 0x1F633,
            0x1F635, 0x1F621, 0x1F620, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA,
    };

    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept instead of the one passed in, so no activity is held by
        // this static field.
        appContext = context.getApplicationContext();
    }

    public static int getEmojiSize() {
        return EMOJI_CODES.length;
    }

    public static int getEmojiCode(int position) {
        // A position outside 0 to getEmojiSize() - 1 throws ArrayIndexOutOfBoundsException.
        return EMOJI_CODES[position];
    }

    /** The emoji at this panel position, drawn from its character. */
    public static Drawable getEmojiDrawable(Context context, int position) {
        // A null context falls back to the one from init; if init has not run either, this throws
        // NullPointerException.
        float density = (context != null ? context : appContext).getResources().getDisplayMetrics().density;
        // A 28dp box: at density 2.0 the drawable is 56 px square and its glyph text is 44.8 px.
        return new CharDrawable(new String(Character.toChars(EMOJI_CODES[position])), 28 * density);
    }

    /** Text ready to show with its emoji. */
    public static SpannableStringBuilder ensure(String text, float textSize) {
        // Null text becomes an empty builder instead of failing.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        ensure(builder, textSize);
        return builder;
    }

    /** Prepares text in place: emoji characters stay as they are, for the system font to draw. */
    public static void ensure(Spannable spannable, float textSize) {
        ensure(spannable);
    }

    public static void ensure(Spannable spannable) {
        // nothing to replace: emoji are kept as Unicode characters
    }

    /** Puts back as text any emoji that were pasted in as images. */
    public static SpannableStringBuilder replaceEmojiWithText(SpannableStringBuilder builder) {
        // The spans are collected before the loop, so replacing text inside it does not change
        // which spans are visited.
        for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            String source = span.getSource();
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The span is removed before the replace so it does not stay attached to the inserted
            // text; a span without a source only loses its image and keeps its underlying
            // characters.
            builder.removeSpan(span);
            if (source != null) {
                builder.replace(start, end, source);
            }
        }
        return builder;
    }

    /**
     * Draws one string centred in its bounds with an anti-aliased paint and reports a square of
     * the given size as its intrinsic size.
     */
    private static final class CharDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        CharDrawable(String text, float size) {
            this.text = text;
            this.size = (int) size;
            // Text at 80% of the box leaves a margin around the glyph.
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyph sits centred vertically.
            float y = getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getBounds().exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the glyph covers only part of the box.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
