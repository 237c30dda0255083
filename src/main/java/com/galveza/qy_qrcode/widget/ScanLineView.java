package com.galveza.qy_qrcode.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.altano.base.utils.ScreenUtils;
import com.galveza.qy_qrcode.R;

public class ScanLineView extends View {

    private int width = 0, height = 0;

    private Bitmap qrLineBitmap;

    private int transY = 0, lineHeight = 0;

    public ScanLineView(Context context) {
        super(context);
        init(context);
    }

    public ScanLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        qrLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_line);
        lineHeight = ScreenUtils.dp2px(context, 10f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is cached once it is nonzero; before layout it reads 0 and is retried on the next
        // frame.
        if (width == 0) width = getWidth();
        if (height == 0) height = getHeight();
        transY = transY + 5;
        // Example: height 500 and lineHeight 30 give steps of 5 up to 475, which exceeds 470 and
        // resets to 0.
        if (transY > height - lineHeight) {
            transY = 0;
        }
        RectF dstRectF = new RectF(0f, transY, width, transY + lineHeight);
        canvas.drawBitmap(qrLineBitmap, null, dstRectF, null);
        // Redraws about every 16 ms, roughly 60 frames a second.
        postInvalidateDelayed(16);
    }
}
