package com.galveza.component_chat.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.altano.base.utils.ScreenUtils;

/**
 * A {@link View.OnTouchListener} that lets a view be swiped sideways to dismiss it.
 * Taps and vertical flings are reported to the {@link DismissCallback} as pull gestures.
 */

public class SwipeDismissTouchListener implements View.OnTouchListener {
	public static final String TAG = SwipeDismissTouchListener.class
			.getSimpleName();
	public final long animDuration;

	// Cached ViewConfiguration and system-wide constant values
	public final int minFlingVelocity;
	public final int maxFlingVelocity;
	public final int touchSlop;
	public final int pullThreshold;
	// Transient properties
	public float downX;
	public float downY;
	public int slop2;
	public boolean swiping;
	public VelocityTracker velocityTracker;

	public final GestureDetector gestureDetector;
	public float translationOffset;

	public final Object dismissToken;
	public int viewWidth = 1; // 1 and not 0 to prevent dividing by zero
	public DismissCallback callback;
	public final View view;
	public final int[] location;
	public int dismissDistance = 1;

	/**
	 * The callback interface used by {@link SwipeDismissTouchListener} to
	 * inform its client about dismissals and pull gestures.
	 */
	public interface DismissCallback {

		/**
		 * Called to determine whether the view identified by the given token can be dismissed.
		 */
		boolean canDismiss(Object token);

		/**
		 * Called when the view is being dismissed.
		 *
		 * @param dismissView  The view being dismissed.
		 * @param isDismissing whether dismiss animator is starting
		 */
		void onDismiss(View dismissView, boolean isDismissing);

		void onPullDown(View dismissView, Object token);

		void onPullUp(View dismissView, Object token);

		boolean canResetViewOnDismiss();
	}

	/**
	 * @param view     The view to make dismissable.
	 * @param token    Not used; the callback always receives a null token.
	 * @param callback The callback to trigger on dismissal and pull gestures.
	 */
	public SwipeDismissTouchListener(View view, Object token,
									 DismissCallback callback) {
		ViewConfiguration vc = ViewConfiguration.get(view.getContext());
		touchSlop = vc.getScaledTouchSlop();
		// The base minimum fling velocity is multiplied by 16, so only a fast sideways flick
		// counts as a dismiss fling on release; slower flicks must cover half the view width
		// instead.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animDuration = 200;
		this.view = view;
		this.dismissToken = null;


		this.callback = callback;
		// Vertical pull distance in pixels: 1.5 times the unscaled minimum fling velocity value,
		// so a base of 50 gives a 75 px threshold between the down and fling points.
		pullThreshold = (int) (vc.getScaledMinimumFlingVelocity() * 1.5);
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (SwipeDismissTouchListener.this.callback != null) {
					SwipeDismissTouchListener.this.callback.onPullDown(SwipeDismissTouchListener.this.view, null);
					// The callback is cleared after the first pull, so later taps, flings, dismiss
					// notifications and canDismiss checks on this listener all see null and do
					// nothing.
					SwipeDismissTouchListener.this.callback = null;
					return true;
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 != null && e2 != null) {
					// Raw screen coordinates are used because the view itself is translated while
					// swiping, which would shift view-relative Y values.
					if (e2.getRawY() - e1.getRawY() > SwipeDismissTouchListener.this.pullThreshold &&
							SwipeDismissTouchListener.this.callback != null) {
						SwipeDismissTouchListener.this.callback.onPullDown(SwipeDismissTouchListener.this.view, null);
						SwipeDismissTouchListener.this.callback = null;
						return true;
					} else if (e1.getRawY() - e2.getRawY() > SwipeDismissTouchListener.this.pullThreshold &&
							SwipeDismissTouchListener.this.callback != null) {
						SwipeDismissTouchListener.this.callback.onPullUp(SwipeDismissTouchListener.this.view, null);
						SwipeDismissTouchListener.this.callback = null;
						return true;
					}
				}
				return false;
			}
		});
		location = new int[2];

		// Posted so the screen location is read after layout; before that getLocationOnScreen
		// would report the unplaced position.
		view.post(this::updateLocation);
	}

	private void updateLocation() {
		view.getLocationOnScreen(location);
	}

	private void applyAnimatedHeight(ViewGroup.LayoutParams lp, ValueAnimator animator) {
		lp.height = (Integer) animator.getAnimatedValue();
		view.setLayoutParams(lp);
	}

	/**
	 * Collapses the view's height and then notifies the callback that the
	 * dismissal has finished.
	 */
	@SuppressLint("ObsoleteSdkInt")
	public void performDismiss() {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();

		// Animates down to 1 rather than 0 px height.
		ValueAnimator hAnimator = ValueAnimator.ofInt(originalHeight, 1)
				.setDuration(animDuration);

		hAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (callback != null) {
					callback.onDismiss(view, false);
					// Reset only when the callback allows it; alpha stays 0, so the view is
					// restored in size and position but remains invisible.
					if (callback.canResetViewOnDismiss()) {
						view.setTranslationX(0);
						view.setAlpha(0);
						lp.height = originalHeight;
						view.setLayoutParams(lp);
					}
					callback = null;
				}
			}

		});
		hAnimator.addUpdateListener(animation -> applyAnimatedHeight(lp, animation));
		hAnimator.start();

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees the event before the offset below is applied, so tap and fling
		// detection work on untranslated coordinates.
		gestureDetector.onTouchEvent(event);
		// offset because the view is translated during swipe
		event.offsetLocation(translationOffset, 0);

		// Width is read lazily on the first touch, because it is still 0 at construction; the
		// field starts at 1 so the alpha division never divides by zero.
		if (viewWidth < 2) {
			viewWidth = view.getWidth();
		}

		if (dismissDistance < 2) {
			// A quarter of the screen height, e.g. 480 px on a 1920 px screen; computed once and
			// not read elsewhere in this class.
			dismissDistance = (int) (ScreenUtils.getScreenHeight(view.getContext()) * 0.25f);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// Ok, make this view dismissable.
				downX = event.getRawX();
				downY = event.getRawY();
				// The tracker exists only when the callback allows dismissal; every later branch
				// uses a null tracker to mean "ignore this gesture".
				if (callback != null && callback.canDismiss(dismissToken)) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				// Returning false on DOWN leaves the view's own click handling in charge until a
				// horizontal swipe is recognised.
				return false;
			}

			case MotionEvent.ACTION_UP: {
				if (velocityTracker == null) {
					break;
				}

				float deltaX = event.getRawX() - downX;
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				float absVelocityX = Math.abs(velocityX);
				float absVelocityY = Math.abs(velocityTracker.getYVelocity());
				boolean dismiss = false;
				boolean dismissRight = false;

				//划动距离大于视图宽度的一半 && 划动中 => 消失
				if (Math.abs(deltaX) > viewWidth / 2f && swiping) {
					dismiss = true;
					dismissRight = deltaX > 0;
				}

				//最小飞行速度 < 飞行速度 < 最大飞行速度 && Y轴速度 < X轴速度 && 划动中 => 根据左右移动的方向判断
				else if (minFlingVelocity <= absVelocityX
						&& absVelocityX <= maxFlingVelocity
						&& absVelocityY < absVelocityX && swiping) {

					dismissRight = velocityTracker.getXVelocity() > 0;
					// A fling dismisses only if its velocity points the same way as the total
					// drag, so flicking back toward the start cancels.
					dismiss = (velocityX < 0) == (deltaX < 0); //移动方向和抬手时方向都一致的时候才会判定可消失
				}


				if (dismiss) {
					// dismiss x轴划动的时候 view 的视觉行为
					view.animate()
							.translationX(
									dismissRight ? viewWidth : -viewWidth)
							.alpha(0.0f).setDuration(animDuration)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationStart(Animator animation) {
									if (callback != null) {
										callback.onDismiss(v, true);
									}
								}

								@Override
								public void onAnimationEnd(Animator animation) {
									performDismiss();
								}
							});
				} else if (swiping) {
					// cancel
					view.animate().translationX(0)
							.alpha(1)
							.setDuration(animDuration)
							.setListener(null);
				}

				velocityTracker.recycle();
			}
			// Reached both after the UP block and when the tracker was null, so the swipe state is
			// always cleared at gesture end.
			velocityTracker = null;
			translationOffset = 0;
			downX = 0;
			downY = 0;
			swiping = false;
			break;

			case MotionEvent.ACTION_CANCEL: {
				if (velocityTracker == null) {
					break;
				}
				// cancel
				view.animate()
						.translationX(0)
						.translationY(0)
						.alpha(1)
						.setDuration(animDuration)
						.setListener(null);

				velocityTracker.recycle();
			}
			velocityTracker = null;
			translationOffset = 0;
			downX = 0;
			downY = 0;
			swiping = false;
			break;

			case MotionEvent.ACTION_MOVE: {
				if (velocityTracker == null) {
					break;
				}

				velocityTracker.addMovement(event);
				float deltaX = event.getRawX() - downX;
				float deltaY = event.getRawY() - downY;

				//x轴移动距离大于touch slop
				//y轴移动距离 < x轴移动距离的一半，此步是为了使划动的方向和轴方向一致
				if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
					swiping = true;
					// Subtracting the slop keeps the view from jumping by touchSlop pixels when
					// dragging starts.
					slop2 = (deltaX > 0 ? touchSlop : -touchSlop);

					// ListView或则Viewpage等有上下左右滑动需求的视图，会根据requestDisallowInterceptTouchEvent(true)，放弃接收Move事件
					view.getParent().requestDisallowInterceptTouchEvent(true);

					// Cancel the view's own touch handling
					// 构造 CANCEL 事件，并带上原事件的 ActionIndex
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					// Carries the pointer index so the cancel matches the original pointer for
					// multi-touch events.
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL
							| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					view.onTouchEvent(cancelEvent);
					cancelEvent.recycle();

					if (swiping) {
						// 记录X轴位移，用于后续事件的坐标偏移
						translationOffset = deltaX;
						//x轴平移
						view.setTranslationX(deltaX - slop2);
						//view的透明度渐变从1～0 动画效果
						view.setAlpha(Math.max(0f, Math.min(1f,
								1f - 2f * Math.abs(deltaX) / viewWidth)));
						return true;
					}
				}
			}
			break;
		}
		return true;
	}


}
