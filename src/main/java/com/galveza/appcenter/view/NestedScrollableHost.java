/*
 * Wraps one scrollable child inside a ViewPager2. A drag along the pager's axis goes to the child
 * while the child can still scroll that way, and goes to the pager once it can't.
 * onInterceptTouchEvent finds the nearest ViewPager2 ancestor, asks canScrollInDirection about the
 * first child, and sets both the parent's disallow-intercept flag and the pager's user input. The
 * pager and child fields are filled lazily, because neither exists yet while the constructors run.
 */
package com.galveza.appcenter.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {



    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        init();
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public int touchSlop = 0;
    public ViewPager2 parentViewPager;
    /**
     * Position of the last ACTION_DOWN; every ACTION_MOVE delta is measured from it.
     */
    public float startX = 0.0f;
    public float startY = 0.0f;
    public View child;
    private View getChild(){
        return getChildCount() > 0?getChildAt(0):null;
    }

    private ViewPager2 getParentViewPager(){
        ViewParent firstParent = getParent();
        View v = (View) (firstParent instanceof View?firstParent:null);
        while (v != null && !(v instanceof ViewPager2)){
            ViewParent parent = v.getParent();
            v = (View)(parent instanceof View?parent:null);
        }
        return (ViewPager2) (v instanceof ViewPager2?v:null);
    }

    public final void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // During construction the view has no parent or children yet, so these usually come back
        // null and are looked up again on first use.
        parentViewPager = getParentViewPager();
        child = getChild();
    }


    /**
     * Delta is a finger movement and is negated into a scroll direction: a drag of +30 px asks
     * whether the child can scroll toward its start (-1). An orientation other than the two pager
     * constants yields false.
     */
    public final boolean canScrollInDirection(int orientation, float delta){
        if (null == child) {
            child = getChild();
        }
        boolean can = false;
        switch (orientation){
            case ViewPager2.ORIENTATION_HORIZONTAL:
                if (child != null) {
                    can = child.canScrollHorizontally(-(int) Math.signum(delta));
                }
                break;
            case ViewPager2.ORIENTATION_VERTICAL:
                if (child != null) {
                    can = child.canScrollVertically(-(int) Math.signum(delta));
                }
                break;
        }
        return can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (null == parentViewPager) {
            parentViewPager = getParentViewPager();
        }
        if (null != parentViewPager) {
            int orientation = parentViewPager.getOrientation();
            // A child that can scroll neither way leaves the whole gesture to the pager.
            if (!canScrollInDirection(orientation, -1f) && !canScrollInDirection(orientation, 1f)) {
                parentViewPager.setUserInputEnabled(true);
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                    // On down, the host claims the gesture until a move shows which way it goes.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    parentViewPager.setUserInputEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                    // Movement along the pager's axis is halved, so a drag must lean clearly that
                    // way to count as one. On a horizontal pager, dx=20 and dy=15 give 10 and 15,
                    // which is read as a vertical drag once 15 exceeds the slop.
                    float scaledDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
                    float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // True when the drag runs across the pager's axis; the pager stays off and
                        // ancestors may take the gesture.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            parentViewPager.setUserInputEnabled(false);
                        } else {
                            // Along the pager's axis the child keeps the drag while it can still
                            // scroll that way; at its edge the pager takes over.
                            if (!canScrollInDirection(orientation, isVpHorizontal ? dx : dy)) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                                parentViewPager.setUserInputEnabled(true);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                parentViewPager.setUserInputEnabled(false);
                            }
                        }
                    }
                }
            }
        }
        // The FrameLayout default is returned, so the host steers touches only through the two
        // flags set above.
        return super.onInterceptTouchEvent(event);
    }
}
