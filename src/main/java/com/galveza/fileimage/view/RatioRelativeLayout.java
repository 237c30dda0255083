/*
 * A RelativeLayout that forces its measured height to its measured width times a public ratio, so
 * its children lay out in a box of fixed proportion.
 */
package com.galveza.fileimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelativeLayout extends RelativeLayout {

    public float ratio = 1f;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a width spec of 300 px and a ratio of 1.5, the height spec becomes EXACTLY 450 px;
        // the int cast drops any fraction.
        int width  = MeasureSpec.getSize(widthMeasureSpec);
        // height follows width times ratio; a ratio of 0 keeps the given height spec
        super.onMeasure(widthMeasureSpec, ratio != 0f ? MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }


    /**
     * postInvalidate only schedules a redraw, so the new ratio changes the size at the next
     * measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        postInvalidate();
    }
}
