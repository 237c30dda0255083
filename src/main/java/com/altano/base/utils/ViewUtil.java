/*
 * Small view helpers. One checks whether an EditText's laid-out text is taller than its visible
 * area and can still scroll. Another swaps TextView's cursor drawable resource through reflection,
 * and a third toggles a LinearLayout's middle dividers.
 */
package com.altano.base.utils;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtil {


    /**
     * 判断是否可以滚动滚动
     */
    public static boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Equal content and visible heights mean nothing can scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // With content 300 and visible 200 the difference is 100, so scrollY 0 < 99 is true. With
        // content 150 the difference is -50, so 0 < -51 is false and the method returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /***
     * 设置光标的颜色
     */
    public static void setEditCursorDrawable(EditText editText, int drawable) {
        // Lookup or assignment failures are caught and ignored, so the call then leaves the cursor
        // unchanged.
        try {
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, drawable); //设置mCursorDrawableRes属性


        } catch (Exception e) {

        }
    }


    public static void showOrHideDivider(LinearLayout view, boolean tag) {
        if (tag) {
            view.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else {
            view.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

}
