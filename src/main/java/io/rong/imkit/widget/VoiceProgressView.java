/*
 * Renders a seek bar for a voice clip as a rounded track, a fill up to currentTime and a round
 * thumb, with the view's width derived from the clip duration. initStatus sets the duration and
 * chooses colors by isSend, then init computes fixed pixel sizes that onMeasure reports and
 * checkLayout copies into the layout params. Fill, thumb and drag handling apply only while
 * playing or once currentTime is non-zero.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galveza.component_chat.R;

public class VoiceProgressView extends View {
    private int time = 5000;
    private int currentTime = 0;


    private int width = 0, height = 0, strokeSize = 0, padding = 0, circleSize = 0;
    private int colorBase = 0, colorProgress = 0, colorCircle;

    private Paint paint;
    private boolean isPlay = false;
    private boolean isSend = false;

    private float touchStartX = 0;
    private float touchStartTime = 0;


    /**
     * Fed by onTouchEvent: onStartChange on press, onChange with the clamped position on each
     * move, onEndChange on release, each given position and duration.
     */
    public interface ProgressCallBack {
        void onChange(int current, int all);

        void onStartChange(int current, int all);

        void onEndChange(int current, int all);
    }

    private ProgressCallBack callBack;

    public VoiceProgressView(Context context) {
        super(context);
        init();
    }

    public VoiceProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Width grows with the duration (capped at 60 s) along a sine curve between 40dp and 160dp
    private int calcMinWidth() {
        int minWidth = dip2px(40);
        int maxWidth = dip2px(160);
        int seconds = time < 60 * 1000 ? time / 1000 : 60;

        // For 20 s the angle is 30° and its sine 0.5, so the width lands halfway at 100dp; from 60
        // s on the angle reaches 90° and the width is the 160dp maximum.
        int length = (int) (minWidth + (maxWidth - minWidth + 0f) * Math.sin(Math.toRadians((seconds * 3 / 2d))));

        return length;
    }

    /**
     * Requires the view to already have layout params; it writes the computed size into them so
     * the parent lays the view out at that size.
     */
    public void checkLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = Math.min(currentTime, time);
        width = calcMinWidth();
        postInvalidate();
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    private void init() {
        colorCircle = getResources().getColor(R.color.text_content_level1);

        // With a zero duration the sizes stay zero, so onMeasure falls back to default measuring.
        if (time == 0) {
            return;
        }

        colorBase = Color.parseColor(isSend ? "#BFDBF2" : "#F1F1F1");
        colorProgress = Color.parseColor(isSend ? "#A3C1D9" : "#C1C1C1");

        strokeSize = dip2px(4);
        circleSize = dip2px(8);
        padding = dip2px(5);
        width = calcMinWidth();
        height = dip2px(40);
        postInvalidate();
    }

    private void drawProgress(Canvas canvas) {
        // The track is strokeSize tall, centered vertically and inset by padding on both sides; a
        // corner radius of half the stroke gives it round ends.
        RectF rect = new RectF(padding, (height - strokeSize) / 2, width - padding, (height + strokeSize) / 2);
        paint.setColor(colorBase);
        canvas.drawRoundRect(rect, strokeSize / 2, strokeSize / 2, paint);
    }


    private void drawCurrentProgress(Canvas canvas) {
        // The fill ends at the played fraction of the inner width plus padding, so 2500 of 5000
        // with width 200 and padding 10 gives 0.5*180+10=100. The floor keeps the fill at least
        // strokeSize wide.
        int progressWidth = (int) ((currentTime + 0f) / time * (width - padding * 2)) + padding;
        progressWidth = progressWidth < padding + strokeSize ? padding + strokeSize : progressWidth;
        RectF cRect = new RectF(padding, (height - strokeSize) / 2, progressWidth, (height + strokeSize) / 2);
        paint.setColor(colorProgress);
        canvas.drawRoundRect(cRect, strokeSize / 2, strokeSize / 2, paint);
    }

    private void drawCircle(Canvas canvas) {
        int circleX = (int) ((currentTime + 0f) / time * (width - padding * 2)) + padding;
        circleX = circleX < padding + strokeSize ? padding + strokeSize : circleX;
        RectF circle = new RectF(circleX - circleSize / 2, height / 2 - circleSize / 2
                , circleX + circleSize / 2, height / 2 + circleSize / 2);
        paint.setColor(colorCircle);
        canvas.drawOval(circle, paint);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 5dp at density 2.75 gives
        // 14.25 and therefore 14.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28);

        drawProgress(canvas);

        if (isPlay || currentTime != 0) {
            drawCurrentProgress(canvas);
            drawCircle(canvas);
        }
    }

    public void initStatus(boolean isSend, int time) {
        this.isSend = isSend;
        this.time = time;
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width != 0 && height != 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without playback or progress the view ignores drags and leaves events to default
        // handling.
        if (!isPlay && currentTime == 0) {
            return super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartX = event.getX();
                touchStartTime = currentTime;
                if (callBack != null) {
                    callBack.onStartChange(currentTime, time);
                }
                // Stops ancestors from intercepting the rest of the gesture until release.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchStartX = 0;
                if (callBack != null) {
                    callBack.onEndChange(currentTime, time);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A drag across the full width maps to the full duration, so with width 200 and
                // time 10000 a 50px drag adds 2500 to the position at press. The result is then
                // clamped to 0..time.
                float offsetTime = (event.getX() - touchStartX) / width * time;
                float calcTime = touchStartTime + offsetTime;

                if (calcTime < 0) {
                    currentTime = 0;
                } else if (calcTime > time) {
                    currentTime = time;
                } else {
                    currentTime = (int) calcTime;
                }

                if (callBack != null) {
                    callBack.onChange(currentTime, time);
                }
            }
        }
        // Every handled event redraws and returns true, so the later events of the gesture keep
        // arriving.
        postInvalidate();
        return true;
    }

    public void setCallBack(ProgressCallBack callBack) {
        this.callBack = callBack;
    }
}
