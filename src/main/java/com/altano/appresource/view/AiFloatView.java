/*
 * A floating image button that the user drags around the screen, kept inside fixed margins. On
 * release it slides to the nearer left or right edge and is then pinned there with RelativeLayout
 * rules, so its parent's layout params must be RelativeLayout.LayoutParams. A touch that barely
 * moves is reported as a click, or as a long click when held over 1200 ms. show and hide fade and
 * scale the view in and out, guarded by isShow. requestConfig fetches a config on an IO thread and
 * on the main thread shows the view only when the robot status is "open", also caching two group
 * values.
 */
package com.altano.appresource.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.altano.appresource.config.AiConfig;
import com.altano.appresource.config.AiNetService;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.ScreenUtils;
import com.altano.network.HttpResponse;
import com.galveza.view.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AiFloatView extends AppCompatImageView {
    private final static String TAG = "DragView";
    /**
     * Display size in pixels, read once in init; used as the drag limits and to pick the nearer
     * edge.
     */
    private int windowHeight;

    private int windowWidth;
    /**
     * Minimum gaps in pixels between the view and each screen edge while dragging; init sets all
     * four to 12dp.
     */
    private int leftBoundary;
    private int topBoundary;
    private int rightBoundary;
    private int bottomBoundary;
    /**
     * Touch point relative to this view at ACTION_DOWN.
     */
    private int startX;
    private int startY;
    /**
     * Screen-relative touch point at ACTION_DOWN, used to tell a drag from a tap.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Horizontal distance for the release slide: negative slides left, positive slides right, 0
     * means no slide.
     */
    private int targetX;
    private int targetY;
    private boolean hasAnimation;
    private long animationDuration = 500;
    /**
     * Time of ACTION_DOWN, compared at ACTION_UP to tell a long click from a click.
     */
    private long startTime;
    /**
     * Becomes true once the pointer has moved more than 3 pixels from the down point on both axes;
     * a drag then never counts as a click.
     */
    private boolean move;

    private boolean isShow = false;

    private onDragViewClickListener onDragViewClickListener;
    private onDragViewLongClickListener onDragViewLongClickListener;
    private Context context;
    /**
     * Empty until a config with an "open" status arrives.
     */
    private String robotName = "";

    public AiFloatView(Context context) {
        super(context);
        init(context);
    }

    public AiFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AiFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        hasAnimation = true;

        setBackgroundResource(R.drawable.qy_smartai_icon_ai);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics, so the limits are the full display size in pixels.
        windowManager.getDefaultDisplay().getMetrics(dm);

        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;

        int boundaryDis = ScreenUtils.dp2px(context, 12);

        setBoundary(boundaryDis, boundaryDis, boundaryDis, boundaryDis);

        // 400 ms show animation that drives alpha and scale together from 0 to 1.
        startAnimator = new ValueAnimator().setDuration(400);
        startAnimator.setInterpolator(new DecelerateInterpolator());
        startAnimator.setFloatValues(0f, 1f);
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
                setScaleX(value);
                setScaleY(value);
            }
        });

        hideAnimator = new ValueAnimator().setDuration(400);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setFloatValues(1f, 0f);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
                setScaleX(value);
                setScaleY(value);
                // At the last frame the animated value is exactly 0, so the view becomes GONE only
                // after it has faded out.
                if (value == 0) {
                    setVisibility(GONE);
                }
            }
        });

    }

    private ValueAnimator startAnimator;
    private ValueAnimator hideAnimator;

    private void startTranslateAnimation() {
        // A TranslateAnimation only moves what is drawn, not the layout, so fillAfter holds the
        // drawn view at the edge until the layout is updated.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, targetX, 0, 0);
        translateAnimation.setDuration(animationDuration);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the layout change; otherwise its drawn offset
                // would add to the new position and shift the view twice.
                AiFloatView.this.clearAnimation();
                vertifyLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(translateAnimation);
    }

    @SuppressLint("NewApi")
    private void vertifyLayout() {
        RelativeLayout.LayoutParams params;
        String str = "vertifyLayout: " + windowHeight + " " + getBottom() + " " + bottomBoundary;
        // Snapped right: the view is anchored to the parent's top-right corner, with its current
        // top as the top margin and a 12dp right margin.
        if (targetX > 0) {
            params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(0, getTop(), ScreenUtils.dp2px(getContext(), 12), 0);

        } else if (targetX < 0) {
            params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(ScreenUtils.dp2px(getContext(), 12), getTop(), 0, 0);

        } else {
            // A targetX of 0 means the view is already at the edge, so only the current top is
            // kept as a margin.
            params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.topMargin = getTop();
        }
        this.setLayoutParams(params);
    }


    public String getRobotName() {
        return robotName;
    }

    public void hide() {
        if (isShow) {
            isShow = false;
            hideAnimator.start();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These coordinates are relative to the view, and the view is moved under the finger
        // during ACTION_MOVE, so eventX - startX is the change since the last layout, not since
        // the touch began.
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTime = System.currentTimeMillis();
                move = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int disX = eventX - startX;
                int disY = eventY - startY;
                // Proposed bounds after the move; each check below clamps one edge to its limit
                // and keeps the width or height unchanged.
                int viewLeft = this.getLeft() + disX;
                int viewRight = this.getRight() + disX;
                int viewTop = this.getTop() + disY;
                int viewBottom = this.getBottom() + disY;

                if (this.getLeft() + disX < leftBoundary) {
                    viewLeft = leftBoundary;
                    viewRight = viewLeft + this.getWidth();
                }

                if (this.getTop() + disY < topBoundary) {
                    viewTop = topBoundary;
                    viewBottom = viewTop + this.getHeight();
                }

                if (this.getRight() + disX > windowWidth - rightBoundary) {
                    viewRight = windowWidth - rightBoundary;
                    viewLeft = viewRight - this.getWidth();
                }

                if (this.getBottom() + disY > windowHeight - bottomBoundary) {
                    viewBottom = windowHeight - bottomBoundary;
                    viewTop = viewBottom - this.getHeight();
                }
                // layout places the view directly for this frame; the position is made lasting
                // only by vertifyLayout after release.
                this.layout(viewLeft, viewTop, viewRight, viewBottom);
                if (Math.abs(event.getRawX() - downRawX) > 3 && Math.abs(event.getRawY() - downRawY) > 3) {
                    move = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap means the pointer ends within 3 pixels of the down point and no drag was
                // seen; the hold time is measured only at release.
                if (Math.abs(eventX - startX) < 3 && Math.abs(eventY - startY) < 3 && !move) {
                    if (System.currentTimeMillis() - startTime > 1200) {
                        if (onDragViewLongClickListener != null) {
                            onDragViewLongClickListener.onLongClick();
                        }
                    } else {
                        if (onDragViewClickListener != null) {
                            onDragViewClickListener.onClick();
                        }
                    }
                }

                move = false;
                // getRight minus half the width is the view's center x. For example, with
                // windowWidth 1080, a 36-pixel right boundary and a view spanning 500 to 600, the
                // center is 550 > 540, so targetX = 1044 - 600 = 444 and the view slides right.
                if (this.getRight() - (this.getRight() - this.getLeft()) / 2 <= windowWidth / 2) {
                    targetX = -(this.getLeft() - leftBoundary);
                } else {
                    targetX = (windowWidth - rightBoundary) - this.getRight();
                }
                if (hasAnimation) {
                    startTranslateAnimation();
                } else {
                    vertifyLayout();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void requestConfig() {
        // The enterprise id is read from the cache and cast to String, then passed to the config
        // request.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");

        RetrofitManager.create(AiNetService.class)
                .getAiConfig(entId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<AiConfig>(getContext()) {
                    @Override
                    public void onErrorHandler(String errorMsg) {
                        super.onErrorHandler(errorMsg);
                        // When the config request fails, the view is hidden.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onNextHandler(AiConfig config) {
                        super.onNextHandler(config);
                        if (config.getRobotStatus().equals("open")) {
                            robotName = config.getRobotName();
                            show();
                        } else {
                            setVisibility(GONE);
                        }

                        // Only non-null values are cached, so an earlier cached value stays when
                        // the config omits one.
                        if (config.getNeedCrossSpaceGroup() != null) {
                            Cache.put("needCrossSpaceGroup", config.getNeedCrossSpaceGroup());
                        }
                        if (config.getNeedOrgGroup() != null) {
                            Cache.put("needOrgGroup", config.getNeedOrgGroup());
                        }
                    }
                });
    }

    public interface onDragViewClickListener {
        void onClick();
    }

    public interface onDragViewLongClickListener {
        void onLongClick();
    }

    /**
     * This setter and the others below return this so that calls can be chained; they affect only
     * later drags and releases.
     */
    public AiFloatView setAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
        return this;
    }

    /**
     * Values are in pixels and replace the 12dp defaults set in init.
     */
    public AiFloatView setBoundary(int leftBoundary, int topBoundary, int rightBoundary, int bottomBoundary) {
        this.leftBoundary = leftBoundary;
        this.topBoundary = topBoundary;
        this.rightBoundary = rightBoundary;
        this.bottomBoundary = bottomBoundary;
        return this;
    }

    public AiFloatView setDuration(long duration) {
        this.animationDuration = duration;
        return this;
    }

    public AiFloatView setOnDragViewClickListener(onDragViewClickListener onDragViewClickListener) {
        this.onDragViewClickListener = onDragViewClickListener;
        return this;
    }

    public AiFloatView setOnDragViewLongClickListener(onDragViewLongClickListener onDragViewLongClickListener) {
        this.onDragViewLongClickListener = onDragViewLongClickListener;
        return this;
    }


    /**
     * Alpha is set to 0 before the animator starts, so the view never appears at full opacity
     * before the fade-in begins.
     */
    public void show() {
        if (!isShow) {
            isShow = true;
            setVisibility(VISIBLE);
            setAlpha(0);
            startAnimator.start();
        }
    }
}
