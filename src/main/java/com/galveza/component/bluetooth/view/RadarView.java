/*
 * Draws four concentric rings and a radius line at angle progress. While scanning is true, each
 * draw advances the angle and schedules the next draw, so the line keeps turning. The listener and
 * maximum item count are only stored here.
 */
package com.galveza.component.bluetooth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar's background: rings and a sweep line that turns while scanning is on.
 */
public class RadarView extends View {

    /** Told of the radar's scanning (RadarViewGroup). */
    public interface ScanningListener {
    }

    public boolean scanning;
    /** Angle of the sweep line, in degrees. */
    public int progress;
    public ScanningListener scanningListener;
    public int maxScanItemCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#8FC3FF"));
    }

    public void setScanningListener(ScanningListener listener) {
        this.scanningListener = listener;
    }

    public void setMaxScanItemCount(int count) {
        this.maxScanItemCount = count;
    }

    public void startScan() {
        scanning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre of the view; r is the shorter half-side so the largest ring fits. For
        // example, a 400×300 view gives r 150.
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, r * i / 4, paint);
        }
        // Angle 0 points right; since screen y grows downward, rising angles turn the line
        // clockwise.
        double a = Math.toRadians(progress);
        canvas.drawLine(cx, cy, (float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)), paint);
        if (scanning) {
            // Advancing 3 degrees every 30 ms makes a full turn in 120 frames, about 3.6 seconds;
            // the modulo keeps progress in 0..357.
            progress = (progress + 3) % 360;
            postInvalidateDelayed(30);
        }
    }
}
