/*
 * Draws three filled circles in a row, centred in the drawable's bounds, each scaled by its entry
 * in scales. createAnimators builds one repeating scale animator per dot, staggered by start
 * delay. Each registered listener writes its dot's scale and requests a redraw.
 */
package app.loading.dots;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.loading.base.LoadingDrawable;

import java.util.ArrayList;

public class ThreeDotsDrawable extends LoadingDrawable {
    public float[] scales = new float[]{1, 1, 1};

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // The shorter side minus two gaps is divided by six so three diameters fit. For bounds of
        // 100 by 60: (60 - 8) / 6 = 8.67.
        float radius = (Math.min(getBoundsWidth(), getBoundsHeight()) - circleSpacing * 2) / 6;
        // Places the middle dot at the centre. For width 100 and radius 8.67, x = 50 - 21.33 =
        // 28.67, so the dots sit at 28.67, 50 and 71.33.
        float x = getBoundsWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getBoundsHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int num = i;
            // Each dot shrinks from 1 to 0.3 and back over 750 ms, repeating without end (-1).
            // Start delays of 120, 240 and 360 ms make the dots pulse in turn.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            //put listener and animator
            putUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[num] = (float) animation.getAnimatedValue();
                    invalidateIndicator();
                }
            });

            animators.add(scaleAnim);
        }
        return animators;
    }
}
