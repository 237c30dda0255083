/*
 * Draws a white outlined circle 38dp wide in the centre of the view and, for non-zero progress, a
 * filled pie wedge 32dp wide sweeping clockwise from the top in proportion to progress out of 100.
 * onSizeChanged fixes the sizes and the wedge rectangle, setProgress clamps the value and rebuilds
 * that rectangle from the current size, and onDraw skips drawing until a size and a rectangle
 * exist.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressView extends View {

    public Paint paint;
    public int progress= 0;
    public int viewHeight = 0;
    public int viewWidth =0;

    public int circleDiameter = 0;
    public RectF arcRect;
    /**
     * Wedge diameter in pixels; it stays 0 until onSizeChanged.
     */
    public int arcSize = 0;
    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dpToPx(Context context,float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Falls back to 40dp: an exact spec wins, an at-most spec caps the 40dp, and an unspecified
     * spec gets 40dp; at density 2 with at most 60px, the result is min(80, 60) = 60px.
     */
    public final int measureDimension(int measureSpec) {
        int result = dpToPx(getContext(),40);
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(viewWidth == 0 || viewHeight == 0 || arcRect ==null){
            return;
        }
        canvas.save();
        // The paint is created on first draw and shared by circle and wedge, so its style is set
        // again before each shape.
        if(paint == null){
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(dpToPx(getContext(),1.5f));
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(viewWidth/2,viewHeight/2,circleDiameter/2,paint);
        if(progress!= 0){
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Sweep is progress as a share of 360 degrees starting at the top (-90): progress 25
            // gives a 90 degree quarter wedge, and useCenter true closes it through the centre.
            canvas.drawArc(arcRect,-90,360 * (progress / 100f),true,paint);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure is replaced right away by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        setMeasuredDimension(width,height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circleDiameter = dpToPx(getContext(),38);
        arcSize = dpToPx(getContext(),32);
        this.viewHeight = h;
        this.viewWidth = w;
        arcRect = new RectF(viewWidth/2 - arcSize/2,viewHeight/2 - arcSize/2,
                viewWidth/2 + arcSize/2,viewHeight/2 + arcSize/2);
        invalidate();
    }

    public void setProgress(int progress){
        if(progress > 100){
            progress = 100;
        }else if(progress < 0){
            progress = 0;
        }
        this.progress = progress;
        this.viewHeight = getHeight();
        this.viewWidth = getWidth();
        arcRect = new RectF(viewWidth/2 - arcSize/2,viewHeight/2 - arcSize/2,
                viewWidth/2 + arcSize/2,viewHeight/2 + arcSize/2);
        invalidate();
    }
}
