/*
 * A FrameLayout that the user can drag; a touch that stays within the touch slop is reported as a
 * click, while a drag is followed by a snap to the nearer side edge. Positions are tracked from
 * screen coordinates taken at ACTION_DOWN, and the listener receives clicks and removal.
 */
package com.altano.appresource.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating view that can be dragged and snaps to the nearer side edge when let go; a touch that
 * does not move further than the touch slop counts as a click.
 */
public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener magnetViewListener;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Distance in pixels a finger must move before a touch counts as a drag.
     */
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable so the view keeps receiving the rest of a gesture it started.
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because the view itself moves under the finger,
                // which would skew view-relative ones.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                // Each new gesture starts as a possible click.
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once dragging starts it stays on for the gesture; with a slop of 24 a move of 10
                // leaves the view in place, and a move of 30 puts it at downX + 30.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setX(downX + dx);
                    setY(downY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A drag ends with a snap, and the listener gets no click.
                    moveToEdge();
                } else if (magnetViewListener != null) {
                    magnetViewListener.onClick(event);
                }
                return true;
            default:
                // Other actions go to FrameLayout; dragging keeps its value until the next
                // ACTION_DOWN.
                return super.onTouchEvent(event);
        }
    }

    /** Snaps to the left or right edge of the parent, whichever is nearer. */
    public void moveToEdge() {
        // Without a ViewGroup parent there is no width to snap against.
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        float centerX = getX() + getWidth() / 2f;
        // With parent width 1080 and view width 100, x 300 gives centre 350 < 540 and snaps to 0;
        // x 700 gives centre 750 and snaps to 980.
        float targetX = centerX < parentWidth / 2f ? 0 : parentWidth - getWidth();
        // Only x is animated, over 200 ms; the vertical position stays where the drag left it.
        animate().x(targetX).setDuration(200).start();
    }

    /** Takes the view off its parent and tells the listener. */
    public void onRemove() {
        // Removal happens before the listener hears of it, so the listener sees a detached view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (magnetViewListener != null) {
            magnetViewListener.onRemove(this);
        }
    }
}
