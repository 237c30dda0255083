/*
 * Inflates a layout into a FloatingMagnetView and, by default, places it at the bottom end of its
 * parent. Click handling starts only after setOnClickListener: it stores the listener and posts
 * setUpMagnetView, which marks every view in the tree unclickable and then registers this object
 * as its own MagnetViewListener. The magnet callback onClick then forwards to the stored
 * ViewClickListener with getView() and its context.
 */
package com.altano.appresource.floatingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.altano.base.utils.ScreenUtils;

@SuppressLint("ViewConstructor")
public class DkFloatingView extends FloatingMagnetView implements MagnetViewListener {

    private final View mInflate;
    private ViewClickListener mListener;

    public DkFloatingView(@NonNull Context context, @LayoutRes int layoutId, ViewGroup.LayoutParams params) {
        super(context, null);
        // With this as the root, inflate attaches the layout's views here and returns the root, so
        // mInflate is this view itself rather than the layout's top view.
        mInflate = FrameLayout.inflate(context, layoutId, this);
        // A null params argument falls back to the default placement from getParams.
        setLayoutParams(params == null ? getParams(context) : params);
    }

    private void setUpMagnetView() {
        clickView(mInflate);
        setMagnetViewListener(this);
    }

    /**
     * Walks the tree depth first and turns off clicking on every group and leaf, starting from
     * this view, so that no child claims a click for itself.
     */
    private void clickView(View v) {
        if (v == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            v.setClickable(false);
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                clickView(vg.getChildAt(i));
            }
        } else {
            v.setClickable(false);
            v.getHitRect(new Rect());
        }
    }

    /**
     * Wraps the content and anchors it to the bottom end, with a raw 13 px right margin and a 65
     * dp bottom margin converted to pixels; the left and top margins keep their zero values.
     */
    private FrameLayout.LayoutParams getParams(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMargins(params.leftMargin, params.topMargin, 13, ScreenUtils.dp2px(context, 65.0F));
        return params;
    }

    public View getView() {
        return mInflate;
    }

    @Override
    public void onClick(MotionEvent event) {
        if (mListener != null) {
            mListener.onClick(getView(), getView().getContext());
        }
    }

    @Override
    public void onRemove(FloatingMagnetView magnetView) {

    }

    /**
     * Posting defers setup to a later turn of the UI thread's queue. Calling this again replaces
     * the listener and queues another setup pass.
     */
    public void setOnClickListener(ViewClickListener listener) {
        this.mListener = listener;
        mInflate.post(() -> setUpMagnetView());
    }

    public interface ViewClickListener {
        void onClick(View view, Context context);
    }
}
