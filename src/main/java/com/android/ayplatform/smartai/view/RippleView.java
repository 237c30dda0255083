/*
 * Draws expanding, fading rings centered slightly below the middle of the view. radii holds the
 * current ring radii. Each onDraw paints every ring under maxRadius, grows each by 1 px, drops
 * those that reached maxRadius and posts another invalidate 10 ms later, so the view redraws
 * itself until no ring is left. While animating is true, a new ring starts at minRadius each time
 * the newest ring passes a third of the way out.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.ayplatform.smartai.ColorIds;
import com.altano.base.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;

public class RippleView extends View {


    public final ArrayList<Float> radii = new ArrayList<>();
    public boolean animating = false;
    public float minRadius = 0;
    public float maxRadius = 0;

    public final void initDimensions(Context ctx){
        // Rings run from 18 dp to 60 dp, converted to pixels for the current screen.
        minRadius = ScreenUtils.dp2px(ctx,18);
        maxRadius = ScreenUtils.dp2px(ctx,60);
    }

    public RippleView(Context context) {
        super(context);
        initDimensions(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(canvas != null){
            canvas.drawColor(getResources().getColor(ColorIds.RIPPLE_BACKGROUND));
        }
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xff3765ff);
        p.setStyle(Paint.Style.FILL);

        ArrayList<Float> newRadii = new ArrayList<>();

        for (float r : radii){
            if(r < maxRadius){
                // Alpha falls linearly from 255 at minRadius to 0 at maxRadius. With minRadius 54
                // and maxRadius 180, a ring at 117 gets 255 - 63/126*255 = 127.5, cast to 127.
                float alpha = 255 - (r - minRadius) / (maxRadius - minRadius) * 255;
                p.setAlpha((int)alpha);
                if(canvas != null) canvas.drawCircle(getWidth()/2,getHeight()/2 + ScreenUtils.dp2px(getContext(),9),r,p);
                // Inserting at the front reverses the list each frame. The order does not matter,
                // because the newest ring is found with min.
                newRadii.add(0,r+1);
            }
        }
        // With no ring left, the method returns before posting the next invalidate, which ends the
        // redraw loop. This also keeps Collections.min below from ever seeing an empty list.
        if(newRadii.size() == 0) return;

        // Adds a new ring once the newest ring reaches a third of the way out, only while
        // animating is true; this fires on the frame that ring steps past that point.
        float third = minRadius + (maxRadius - minRadius) / 3;
        float newest = Collections.min(radii);
        if(newest <= third && newest + 1 > third && this.animating){
            newRadii.add(0,minRadius);
        }
        radii.clear();
        radii.addAll(newRadii);
        // This gives roughly one pixel of growth per 10 ms frame.
        postDelayed(this::invalidate,10);
    }

}
