/*
 * A top navigation bar for an applet page, made by inflating a fixed layout into this FrameLayout.
 * It keeps references to the back icon, the title, and a right-side layout holding the menu and
 * close icons. All the shorter constructors chain into the four-argument one, so the layout is
 * inflated exactly once per instance. Callers reach the child views through the public fields or
 * the getters.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ayplatform.wulian.R;
import com.galveza.fontlib.IconTextView;

public class AppletTopNavigationBar extends FrameLayout {
    public IconTextView backView;
    public TextView titleView;
    public LinearLayout capsuleLayout;
    public IconTextView menuView;
    public IconTextView closeView;

    public AppletTopNavigationBar(@NonNull Context context) {
        this(context,null);
    }

    public AppletTopNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AppletTopNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public AppletTopNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's views directly under the bar, which
     * lets findViewById locate them. Because the method is final and runs from the constructor,
     * subclasses cannot replace it. Any id missing from the layout leaves its field null.
     */
    public final void initViews(){
        View.inflate(getContext(), R.layout.qy_applet_top_navigation_bar,this);
        backView = findViewById(R.id.applet_top_navigation_back_tv);
        titleView = findViewById(R.id.applet_top_navigation_title_tv);
        capsuleLayout = findViewById(R.id.applet_top_navigation_right_layout);
        menuView = findViewById(R.id.applet_top_navigation_menu_tv);
        closeView = findViewById(R.id.applet_top_navigation_close_tv);
    }

    public IconTextView getBackView() {
        return backView;
    }

    public LinearLayout getCapsuleLayout() {
        return capsuleLayout;
    }

    public IconTextView getCloseView() {
        return closeView;
    }

    public IconTextView getMenuView() {
        return menuView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
