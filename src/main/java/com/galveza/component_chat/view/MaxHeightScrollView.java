/*
 * A ScrollView whose height is capped at maxHeight, read from the maxScrollHeight attribute with a
 * 300dp fallback.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.altano.base.utils.ScreenUtils;
import com.galveza.component_chat.R;

public class MaxHeightScrollView extends ScrollView {

    public int maxHeight;  // 最大高度

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxScrollHeight, ScreenUtils.dp2px(context,300));
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        // 限制最大高度
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        // The parent's height spec is replaced outright, so even an exact height from the layout
        // gives way to an at-most cap: with a 600px cap, 400px of content gives a 400px view and
        // 900px gives a 600px view that scrolls.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
}
