/*
 * Scrolls its content vertically with an OverScroller and tracks opening and closing in two
 * parallel enums. onMeasure takes the first child's height as maxY. computeScroll moves the scroll
 * on each frame. Once the scroller stops, it turns Opening into Open at maxY, or Closing into
 * Close at 0, and calls the listener.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 可上下拖动的全屏输入面板：内容按 scrollY 滚动，maxY 为完全打开时的位置
 */
public class SmartDragLayout extends FrameLayout {

    public enum DragState {
        Open, Opening, Closing, Close
    }

    public enum LayoutStatus {
        Open, Opening, Closing, Close
    }

    /** 关闭时通知 */
    public interface OnCloseListener {
        default void onClose() {
        }

        default void onOpen() {
        }
    }

    public final OverScroller scroller;
    public int maxY;
    public boolean enableDrag = true;
    public int duration = 400;
    public DragState state = DragState.Close;
    public LayoutStatus status = LayoutStatus.Close;
    private OnCloseListener onCloseListener;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    /**
     * Despite its name, this returns state, the DragState, not the LayoutStatus field.
     */
    public DragState getStatus() {
        return state;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // maxY is read again on every measure, so it follows the first child's height; with no
        // child it is 0.
        maxY = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // postInvalidate asks for another frame, which calls computeScroll again until the
            // scroller finishes.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            return;
        }
        // Opening is judged by status and closing by state, so whatever starts a scroll must set
        // the matching field. A scroll that ends anywhere other than maxY or 0 changes neither
        // field.
        if (status == LayoutStatus.Opening && getScrollY() == maxY) {
            status = LayoutStatus.Open;
            state = DragState.Open;
            if (onCloseListener != null) {
                onCloseListener.onOpen();
            }
        } else if (state == DragState.Closing && getScrollY() == 0) {
            state = DragState.Close;
            status = LayoutStatus.Close;
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        }
    }
}
