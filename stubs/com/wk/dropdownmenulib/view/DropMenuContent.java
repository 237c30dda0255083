// Stand-in for the drop-down menu library (com.wk.dropdownmenulib, not served): the panel under the menu bar that
// shows one menu view at a time over a dimmed background; a tap on the background closes it.
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DropMenuContent extends FrameLayout {

    public interface MenuContentCloseListener {
        void onClose();
    }

    private MenuContentCloseListener closeListener;
    private int marginBottom;

    public DropMenuContent(Context context) {
        this(context, null);
    }

    public DropMenuContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#66000000"));
        setVisibility(GONE);
        setOnClickListener(v -> closeWithCallback());
    }

    public void setMenuContentCloseListener(MenuContentCloseListener listener) {
        closeListener = listener;
    }

    /** Space left free under the menu view. */
    public void setMerginBottom(int bottom) {
        marginBottom = bottom;
    }

    public void showMenu(View menu) {
        removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.bottomMargin = marginBottom;
        menu.setClickable(true);
        addView(menu, params);
        setVisibility(VISIBLE);
    }

    public void close() {
        removeAllViews();
        setVisibility(GONE);
    }

    public void closeWithCallback() {
        close();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
