/*
 * An image view whose measured size follows an aspect ratio, taken from the viewAspectRatio XML
 * attribute or from setAspectRatio. Each measure pass rewrites the incoming measure specs through
 * AspectRatioMeasureUtils before the normal image view measurement runs.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.altano.appresource.util.AspectRatioMeasureUtils;
import com.galveza.view.R;

public class AspectRatioImageView extends AppCompatImageView {
    /**
     * One Spec object is reused, so no allocation happens on each measure pass.
     */
    private AspectRatioMeasureUtils.Spec mMeasureSpec = new AspectRatioMeasureUtils.Spec();
    private float mAspectRatio = 0f;

    /**
     * This constructor skips init, so the ratio stays 0 until setAspectRatio is called.
     */
    public AspectRatioImageView(@NonNull Context context) {
        super(context);
    }

    public AspectRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AspectRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        if (ta != null) {
            // Without the attribute the ratio keeps its initial 0.
            if (ta.hasValue(R.styleable.AspectRatioImageView_viewAspectRatio)) {
                mAspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_viewAspectRatio, 0f);
            }
            ta.recycle();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are copied in, updated in place with the padding totals, and the
        // updated specs are passed to super.
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;
        AspectRatioMeasureUtils.updateMeasureSpec(mMeasureSpec, mAspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    public void setAspectRatio(float aspectRatio) {
        // Setting the same ratio again returns early, so no layout pass is requested for it.
        if (aspectRatio == mAspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }
}
