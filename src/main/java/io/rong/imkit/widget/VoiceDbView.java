/*
 * Draws a horizontal level meter of `limit` thin rounded bars spaced 10dp apart. The first dbValue
 * bars are filled with mainColor and the rest with a faint copy of it. setDbValue stores the level
 * and the direction and posts a redraw. The direction decides whether bars run leftward from the
 * right edge or rightward from the left edge. setColor only stores the color, so it appears on the
 * next redraw.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.altano.base.utils.ScreenUtils;
import com.galveza.component_chat.R;

public class VoiceDbView extends View {
    private int dbValue = 0;
    private Paint mPaint = new Paint();
    private boolean isLeft = true;
    /**
     * Number of bars drawn; dbValue is compared against bar indices 0..limit-1, so a value at or
     * above limit lights every bar and a value at or below zero lights none.
     */
    private int limit = 9;
    private int width, height;
    private int margin = 0;
    @ColorInt
    private int mainColor = 0;
    @ColorInt
    private int bgColor = 0;

    public VoiceDbView(Context context) {
        super(context);
        init(context);
    }


    public VoiceDbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceDbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        margin = ScreenUtils.dp2px(context, 10);
        mainColor = context.getResources().getColor(R.color.head_bg);
        bgColor = context.getResources().getColor(R.color.bg_main);
    }


    /**
     * Keeps the RGB bits and replaces the top byte, for example 0xFF336699 with alpha 30 (0x1E)
     * gives 0x1E336699.
     */
    @ColorInt
    private int setAlphaComponent(@ColorInt int color,
                                         @IntRange(from = 0x0, to = 0xFF) int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

        // Skips drawing until the view has been laid out with a non-zero size.
        if (width == 0 || height == 0) {
            return;
        }

        canvas.drawColor(bgColor);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.FILL);
        if (isLeft) {
            for (int i = 0; i < limit; i++) {
                // Bar i ends margin*i pixels from the right edge and is a third of margin wide;
                // with margin 30px, bar 2 spans width-70 to width-60.
                int right = width - margin * i;
                int bottom = height;
                int left = right - margin / 3;
                int top = 0;
                if (i < dbValue) {
                    mPaint.setColor(mainColor);
                } else {
                    mPaint.setColor(setAlphaComponent(mainColor, 30));
                }
                canvas.drawRoundRect(left, top, right, bottom, 10, 10, mPaint);
            }
        } else {
            for (int i = 0; i < limit; i++) {
                int left = margin * i;
                int top = 0;
                int bottom = height;
                int right = left + margin / 3;
                if (i < dbValue) {
                    mPaint.setColor(mainColor);
                } else {
                    mPaint.setColor(setAlphaComponent(mainColor, 30));
                }
                canvas.drawRoundRect(left, top, right, bottom, 10, 10, mPaint);
            }
        }

    }

    public void setColor(@ColorInt int mainColor) {
        this.mainColor = mainColor;
    }

    public void setDbValue(int dbValue, boolean isLeft) {
        this.dbValue = dbValue;
        this.isLeft = isLeft;
        postInvalidate();
    }
}
