/*
 * A fixed "more" entry view: every constructor inflates the ITEM_MORE layout into this
 * LinearLayout, and nothing is bound to it afterwards.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.ayplatform.smartai.LayoutIds;

public class ItemMoreView extends LinearLayout {

    public ItemMoreView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Passing this as the root attaches the inflated views directly as children of this view.
     */
    public final void initViews(Context context){
        LayoutInflater.from(context).inflate(LayoutIds.ITEM_MORE,this);
    }
}
