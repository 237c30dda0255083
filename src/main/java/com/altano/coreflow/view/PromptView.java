/*
 * An icon-and-text placeholder view whose click handling can be switched on or off. It registers
 * itself as the real click listener and keeps the caller's listener. It forwards clicks to that
 * listener only while responseClick is true, which starts false.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;

/**
 * 空白视图控件 初始化此View 赋值对应提示icon和文字即可
 */
public class PromptView extends LinearLayout implements View.OnClickListener {
    public ImageView iconView;
    public TextView textView;
    public View.OnClickListener clickListener;
    public boolean responseClick = false;//默认不响应点击事件

    public PromptView(Context context) {
        super(context);
        initView(context);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = View.inflate(context, CoreFlowResourceIds.promptViewLayout, this);
        iconView = view.findViewById(ViewIds.promptIcon);
        textView = view.findViewById(ViewIds.promptText);
    }

    /**
     * The view passed on is this PromptView itself.
     */
    @Override
    public void onClick(View v) {
        if (null != clickListener && responseClick) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Stores l instead of installing it, so a later setResponseClick(true) takes effect
        // without setting the listener again. A null l still makes the view clickable, because the
        // super call always registers this.
        clickListener = l;
        super.setOnClickListener(this);
    }

    public void setResponseClick(boolean responseClick) {
        this.responseClick = responseClick;
    }
}
