/*
 * A TextView that draws a second string, rotatedText, turned by degrees about the view centre over
 * a rounded-rectangle badge. Both values come from XML attributes, with degrees defaulting to 90
 * there. The setters only redraw. onMeasure sizes the view to the text's turned footprint when a
 * dimension is wrap-content.
 */
package com.altano.coreflow.workflow.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.altano.coreflow.StyleableIds;

public class RotateTextView extends AppCompatTextView {

    public String rotatedText = "";
    /**
     * Stays 0 when the view is built in code without attributes, so such views draw the text
     * unturned until setDegrees is called.
     */
    public int degrees; //旋转角度


    /**
     * 构造方法 可以用该方法 new出对象
     */
    public RotateTextView(Context context) {
        super(context);
        init(context,null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RotateTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RotatedTextView);
            degrees = a.getInteger(StyleableIds.RotatedTextView_degrees, 90);
            rotatedText = a.getString(StyleableIds.RotatedTextView_rotateText);
            a.recycle();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no rotated text only the normal TextView drawing is done, with no badge or
        // background.
        if (TextUtils.isEmpty(rotatedText)) {
            return;
        }
// 文本外层图形绘制
        Paint paint = this.getPaint();
        canvas.drawColor(Color.WHITE);// 底色
        int color = Color.WHITE;
        canvas.save();
        // If the paint is white, the badge is a filled blue rounded rectangle and the text is then
        // drawn in white. Otherwise a 3px outline in the text color is drawn, inset by 1.5px so
        // the whole stroke stays inside the view.
        if (paint.getColor() == color || paint.getColor() == Color.WHITE) {
            paint.setColor(0xFF4680FF);

            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
// 第二个参数是x半径，第三个参数是y半径
            canvas.drawRoundRect(rectF, 20, 20, paint);

            paint.setColor(Color.WHITE);
        } else {
            paint.setStyle(Paint.Style.STROKE);// 设置非填充
            paint.setStrokeWidth(3);// 笔宽3像素
            canvas.drawRoundRect(1.5f, 1.5f,
                    getWidth() - 1.5f,
                    getHeight() - 1.5f, 20, 20, paint);
            paint.setStyle(Paint.Style.FILL);// 恢复为填充模式
        }

        // Rotation is about the centre, so the centred text stays centred. The save/restore pair
        // keeps the rotation from affecting later drawing.
        canvas.rotate(degrees, getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // 旋转后文本绘制
        Paint mPaint = getPaint();

        Rect bounds = new Rect();
        mPaint.getTextBounds(rotatedText, 0, rotatedText.length(), bounds);
        int textHeight = bounds.height();
        float textWidth = mPaint.measureText(rotatedText);// 具体像素值
// 文字居中绘制
        int x = (int) ((getMeasuredWidth() - textWidth) / 2);
        int y = (getMeasuredHeight() + textHeight) / 2;

// rotatedText为要绘制的文字
        canvas.drawText(rotatedText, x, y, getPaint());
        canvas.restore();

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no rotated text the view is made square, using the width for both sides.
        if (TextUtils.isEmpty(rotatedText)) {
            this.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Paint mPaint = this.getPaint();
        // Wrap-content width uses the text height plus horizontal padding, as the text is meant to
        // stand vertically. Wrap-content height uses the text width plus vertical padding.
        // Example: text 60 wide and 14 tall with 8px padding on each side gives 30x76.
        if (widthMode == MeasureSpec.AT_MOST) {
            float width = 0;
            Rect bounds = new Rect();
            mPaint.getTextBounds(rotatedText, 0, rotatedText.length(), bounds);
            width += bounds.height();
            width += getPaddingStart() + getPaddingEnd();

            if (heightMode == MeasureSpec.AT_MOST) {
                float height = 0;
                height += mPaint.measureText(rotatedText);
                height += getPaddingTop() + getPaddingBottom();
                widthSize = (int) width;
                heightSize = (int) height;
            } else {
                widthSize = (int) width;
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                float height = 0;
                height += mPaint.measureText(rotatedText);
                height += getPaddingTop() + getPaddingBottom();
                heightSize = (int) height;
            }
        } else {
            return;
        }

        this.setMeasuredDimension(widthSize, heightSize);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();//只重绘，不重新measure
    }

    public void setmText(String text) {
        this.rotatedText = text;
        invalidate();//只重绘，不重新measure
    }
}
