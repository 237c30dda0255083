/*
 * A frame that inflates its own layout holding an icon view and a content view, and lets callers
 * hide or show the content.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.galveza.fontlib.IconTextView;

public class OperateView extends FrameLayout {
    public IconTextView iconView;
    public View contentView;

    public OperateView(Context context) {
        super(context);
        initView(context);
    }

    public OperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OperateView setActionVisible(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so the hidden content takes no space. Returns this so
        // calls can be chained.
        contentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final void initView(Context context) {
        // Passing this as the root attaches the layout to this frame and returns the frame, so the
        // lookups search the inflated children. The method is final because every constructor
        // calls it.
        View view = View.inflate(context, CoreFlowResourceIds.operateViewLayout, this);
        iconView = view.findViewById(ViewIds.operateIcon);
        contentView = view.findViewById(ViewIds.operateContent);
    }
}
