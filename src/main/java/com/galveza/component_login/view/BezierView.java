/*
 * Animated wave backdrop drawn as four stacked, translucent copies of one filled Bezier curve. The
 * first size change builds the points once. After that, start() runs a Timer that every 28 ms
 * posts to updateHandler, which slides the points right, makes the crests breathe and fades the
 * layers in before invalidating. onDraw turns the points into a closed path and paints it four
 * times, shifting it each time, and it reads the first point, so the points must already exist.
 * cancel() stops the timer.
 */
package com.galveza.component_login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.altano.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BezierView extends View {
    private Paint mPaint;
    private Path mWavePath;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Distance slid since the last reset, in px; once it reaches one wave width the points jump
     * back.
     */
    private float mMoveLen;
    private float mWaveWidth;
    private float mWaveHeight;
    private float mLevelLine;
    /**
     * The x of the bottom-left corner of the filled path; it moves with the points and resets to
     * minus the wave width.
     */
    private float mLeftSide;
    /**
     * Even indices are on-curve points and odd ones are control points; index 1 mod 4 dips below
     * the level line and 3 mod 4 rises above it, so four points make one full wave.
     */
    private List<Point> mPointsList;

    /**
     * offset swings between -offset_base_value and +offset_base_value in steps of 0.1, both
     * deepening the crests and nudging the stacked layers up and down.
     */
    private float offset_base_value = 0;
    private float offset = 0;
    public float speed = 0;
    /**
     * Grows by 3 per tick up to 255, reaching it after 85 ticks (about 2.4 s at 28 ms); each layer
     * clamps it to its own ceiling.
     */
    private int alpha = 0;

    private boolean isMeasured = false;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the view, not on the Timer's thread.
     */
    public Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mMoveLen += speed;
            mLeftSide += speed;
            for (int i = 0; i < mPointsList.size(); i++) {
                mPointsList.get(i).setX(mPointsList.get(i).getX() + speed);
                // Crest and trough heights are recomputed every tick to apply the current offset;
                // the doubling makes them vary by up to 2 × offset_base_value.
                switch (i % 4) {
                    case 1:
                        mPointsList.get(i).setY(mLevelLine + mWaveHeight + offset * 2);
                        break;
                    case 2:
                    case 0:
                        mPointsList.get(i).setY(mLevelLine);
                        break;
                    case 3:
                        mPointsList.get(i).setY(mLevelLine - mWaveHeight - offset * 2);
                        break;
                    default:
                        break;
                }
            }
            // The wave repeats every width, so moving the points back by one width once they have
            // slid that far gives a seamless loop.
            if (mMoveLen >= mWaveWidth) {
                mMoveLen = 0;
                resetPoints();
            }
            if (trend) {
                offset += 0.1f;
            } else {
                offset -= 0.1f;
            }

            // Direction flips at each bound; if the base is 6 px, offset climbs from 0 to 6 in
            // about 60 ticks, then falls to -6.
            if (offset <= -offset_base_value) {
                trend = true;
            }
            if (offset >= offset_base_value) {
                trend = false;
            }
            if (alpha < 255) alpha += 3;
            BezierView.this.invalidate();
        }
    };
    public boolean trend = true;
    private Timer timer;

    public BezierView(Context context) {
        super(context);
        init();
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPointsList = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.WHITE);
        mWavePath = new Path();
    }

    private void resetPoints() {
        // Puts every point back at its starting x, i·W/4 − W, matching the layout built in
        // onSizeChanged.
        mLeftSide = -mWaveWidth;
        for (int i = 0; i < mPointsList.size(); i++) {
            mPointsList.get(i).setX(i * mWaveWidth / 4 - mWaveWidth);
        }
    }

    public void cancel() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        mWavePath.reset();
        mWavePath.moveTo(mPointsList.get(0).getX(), mPointsList.get(0).getY());
        int i = 0;
        // Each pair (control i+1, end i+2) makes one quadratic segment; with 13 points the loop
        // stops at i = 12, the last point.
        for (; i < mPointsList.size() - 2; i = i + 2) {
            mWavePath.quadTo(mPointsList.get(i + 1).getX(), mPointsList.get(i + 1).getY(), mPointsList.get(i + 2).getX(),
                    mPointsList.get(i + 2).getY());
        }
        // Drops to the bottom edge and back to mLeftSide, so the area under the curve is closed
        // and can be filled.
        mWavePath.lineTo(mPointsList.get(i).getX(), mViewHeight);
        mWavePath.lineTo(mLeftSide, mViewHeight);
        mWavePath.close();
        if (alpha <= 85) mPaint.setAlpha(alpha);
        else mPaint.setAlpha(85);
        canvas.drawPath(mWavePath, mPaint);

        if (alpha <= 160) mPaint.setAlpha(alpha);
        else mPaint.setAlpha(160);
        // offset moves the path itself, so the shifts add up: the second copy is a quarter wave
        // left, the third half a wave, and the fourth three quarters, each with its own vertical
        // nudge.
        mWavePath.offset(-mWaveWidth / 4, offset + offset_base_value);
        canvas.drawPath(mWavePath, mPaint);

        if (alpha <= 102) mPaint.setAlpha(alpha);
        else mPaint.setAlpha(102);
        mWavePath.offset(-mWaveWidth / 4, -offset + offset_base_value);
        canvas.drawPath(mWavePath, mPaint);

        if (alpha <= 144) mPaint.setAlpha(alpha);
        else mPaint.setAlpha(144);
        mWavePath.offset(-mWaveWidth / 4, offset + offset_base_value);
        canvas.drawPath(mWavePath, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout values and points are built on the first size change only; later size changes
        // keep the original geometry.
        if (isMeasured) return;
        isMeasured = true;
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        offset_base_value = DensityUtil.dip2px(getContext(), 2f);
        speed = DensityUtil.dip2px(getContext(), 1f) / 2f;
        mLevelLine = mViewHeight - DensityUtil.dip2px(getContext(), 75f);
        mWaveHeight = DensityUtil.dip2px(getContext(), 40f);
        mWaveWidth = mViewWidth;
        mLeftSide = -mWaveWidth;
        // mWaveWidth equals the view width, so the ratio is 1 and round(1.5) gives 2. That makes
        // count = 2·4 + 5 = 13 points, spanning x from −W to 2W in quarter-wave steps.
        int intervalCount = (int) Math.round(mViewWidth / mWaveWidth + 0.5);
        int count = intervalCount * 4 + 5;
        for (int i = 0; i < count; i++) {
            float x = i * mWaveWidth / 4 - mWaveWidth;
            float y = 0;
            switch (i % 4) {
                case 1:
                    y = mLevelLine + mWaveHeight;
                    break;
                case 2:
                case 0:
                    y = mLevelLine;
                    break;
                case 3:
                    y = mLevelLine - mWaveHeight;
                default:
                    break;
            }
            mPointsList.add(new Point(x, y));
        }
    }

    public class Point {
        private float x;
        private float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    public class MyTimerTask extends TimerTask {
        public Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public void start() {
        try {
            timer = new Timer();
            // The first tick comes after 500 ms, then one every 28 ms; each tick only posts a
            // message, and the work happens in updateHandler.
            timer.schedule(new MyTimerTask(updateHandler), 500, 28);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
