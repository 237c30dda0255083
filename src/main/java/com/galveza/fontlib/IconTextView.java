/*
 * Text view that renders with the font in asset "iconfont.ttf", loaded in each constructor, and
 * takes one-argument text sizes in dip.
 */
package com.galveza.fontlib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 说明 文字图标的控件
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        super(context);
        loadTypeface(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTypeface(context);
    }

    /**
     * 加载字体文件
     */
    public final void loadTypeface(Context context) {
        // This call is not wrapped in a try, so a missing or unreadable asset makes the
        // constructor itself throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(typeface);
    }

    @Override
    public void setTextSize(float textSize) {
        // Dip instead of TextView's default sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
}
