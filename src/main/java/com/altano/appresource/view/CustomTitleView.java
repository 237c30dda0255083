/*
 * A small round badge view: onDraw fills a circle whose diameter is the measured height, then
 * centers either a scaled drawable (bitmapFlag true, the default) or one line of title text on it.
 * XML attributes for title text, color and size are read only by the three-argument constructor;
 * the circle color, bitmap and flag come from setters. onMeasure sizes the view from its measure
 * specs, using the text bounds for wrap_content. Setters only store values, so changes appear on
 * the next draw or layout pass started elsewhere.
 */
package com.altano.appresource.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galveza.view.R;

public class CustomTitleView extends View {
    /**
     * Must stay non-null: onMeasure and onDraw both call titleText.length().
     */
    private String titleText = "";
    private int backgroudColor;
    private int titleTextColor = Color.WHITE;
    private int titleTextSize = 40;
    private int bitmapId = R.drawable.qjsq;
    private int bitmapSize = 30;
    private boolean bitmapFlag = true;


    private Paint paint;
    /**
     * Text bounds used as the wrap_content size; built lazily in onMeasure and replaced on each
     * text draw.
     */
    private Rect mBound;

    public CustomTitleView(Context context) {
        super(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor reads styled attributes; views built with one argument keep the field
     * defaults.
     */
    public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView, defStyle, 0);
        // getIndexCount counts only attributes actually present in the XML or style, so unset ones
        // keep the field defaults rather than the fallbacks passed to getColor and
        // getDimensionPixelSize.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CustomTitleView_customTitleText) {
                titleText = a.getString(attr);
            } else if (attr == R.styleable.CustomTitleView_customTitleTextColor) {
                // 默认颜色设置为黑色
                titleTextColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.CustomTitleView_customTitleTextSize) {
                // 默认设置为16sp，TypeValue也可以把sp转化为px
                titleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            }
        }
        // Returns the TypedArray to the framework's pool; it must not be read after this.
        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();

        /***
         * 当设置为true，所有绘图使用抗锯齿
         */
        paint.setAntiAlias(true);

        paint.setStrokeWidth(1);


        /**
         * Typeface指字体样式
         */
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(font);

        // 绘制圆形
        paint.setColor(backgroudColor);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Center and radius all come from the measured height, so the circle touches top and
        // bottom and sits at the left edge; height 80 gives center (40, 40) and radius 40 whatever
        // the width.
        canvas.drawCircle(getMeasuredHeight() / 2, getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);


        if (!bitmapFlag) {

            // 当前设置的宽度为mBound.width()
            mBound = new Rect();
            // Bounds are taken before the text size is set below, so they reflect the Paint's
            // default size, not titleTextSize.
            paint.getTextBounds(titleText, 0, titleText.length(), mBound);

            /***
             * 设置Paint的对齐方式为居中对齐
             */
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(titleTextSize);
            paint.setColor(titleTextColor);

            //如果需要设置文本垂直居中
            float fontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
            // Centers the font box vertically: with height 100, font height 40 and bottom 8, the
            // box starts 30 px down and the baseline is 100 - 30 - 8 = 62.
            float textBaseY = getMeasuredHeight() - (getMeasuredHeight() - fontHeight) / 2 - paint.getFontMetrics().bottom;


            // With CENTER alignment, x = height / 2 puts the text's middle on the circle's center.
            canvas.drawText(titleText, getMeasuredHeight() / 2, textBaseY, paint);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), bitmapId);
            // 图片缩放
            Bitmap bMapScale = Bitmap.createScaledBitmap(bmp, bitmapSize, bitmapSize, true);
            // The drawable is decoded and scaled on each draw. Both coordinates use the measured
            // width; width 60 and bitmapSize 30 put the top-left at (15, 15).
            canvas.drawBitmap(bMapScale, getMeasuredWidth() / 2 - bitmapSize / 2, getMeasuredWidth() / 2 - bitmapSize / 2, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = 0;
        // Measured once with a default Paint, not titleTextSize, so a later setTitleText changes
        // the wrap_content size only after onDraw has replaced mBound.
        if (mBound == null) {
            mBound = new Rect();
            new Paint().getTextBounds(titleText, 0, titleText.length(), mBound);
        }

        // AT_MOST gives padding plus text width; EXACTLY adds padding to the given size, so an
        // exact 100 px with 8 px padding per side measures 116; UNSPECIFIED leaves 0.
        switch (widthMode) {//根据使用这个View的parent给的参考值，设置width的值
            //mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST。
            //•EXACTLY是精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时如andorid:layout_width=”50dp”，或者为FILL_PARENT是，都是控件大小已经确定的情况，都是精确尺寸。FILL_PARENT就是当前控件的大小就是father容器的可使用的大小，而EXACTLY；
            //•AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为WRAP_CONTENT时，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸；
            //•UNSPECIFIED是未知尺寸，这种情况不多，一般都是父控件是 AdapterView，通过measure方法传入的模式。

            case MeasureSpec.AT_MOST:
                //wrap_content，文字宽度加内边距
                width = getPaddingLeft() + getPaddingRight() + mBound.width();
                break;
            case MeasureSpec.EXACTLY:
                //单位为dp时,fill_parent or 具体值
                width = getPaddingLeft() + getPaddingRight() + widthSize;
                break;
            default:
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Same rules with text height: AT_MOST with 10 px top and bottom padding and 20 px text
        // height gives 40.
        switch (heightMode) {
//        mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST。
//        •EXACTLY是精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时如andorid:layout_width=”50dp”，或者为FILL_PARENT是，都是控件大小已经确定的情况，都是精确尺寸。FILL_PARENT就是当前控件的大小就是father容器的可使用的大小，而EXACTLY；
//        •AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为WRAP_CONTENT时，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸；
//        •UNSPECIFIED是未知尺寸，这种情况不多，一般都是父控件是 AdapterView，通过measure方法传入的模式。
            case MeasureSpec.AT_MOST:
                //wrap_content，文字高度加内边距
                height = getPaddingTop() + getPaddingBottom() + mBound.height();
                break;
            case MeasureSpec.EXACTLY:
                //单位为dp时,fill_parent or 具体值
                height = getPaddingTop() + getPaddingBottom() + heightSize;
                break;
            default:
                break;
        }

        //设置该view的宽和高
        setMeasuredDimension(width, height);

    }


    public int getBackgroudColor() {
        return backgroudColor;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public int getBitmapSize() {
        return bitmapSize;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public boolean isBitmapFlag() {
        return bitmapFlag;
    }

    /**
     * Like the other setters, this only stores the value and requests no redraw or layout.
     */
    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public void setBitmapFlag(boolean bitmapFlag) {
        this.bitmapFlag = bitmapFlag;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    public void setBitmapSize(int bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }
}
