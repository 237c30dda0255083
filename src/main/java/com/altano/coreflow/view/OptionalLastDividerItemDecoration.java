/*
 * Reserves space after each item of a linear list and paints the theme divider into it.
 * getItemOffsets adds the divider's intrinsic height (vertical) or width (horizontal) after every
 * item except the last, or after the last as well when drawLast is set. onDraw paints the divider
 * at the trailing edge of each visible child, inside that space. Both sides read the same divider,
 * orientation and drawLast fields. Offsets are taken during layout while drawing happens every
 * frame, so changing these fields takes full effect only after the list lays out again.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for a linear RecyclerView. drawLast decides whether the final item also gets one.
 */
public class OptionalLastDividerItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * The single attribute read in the constructor; the drawable is taken from index 0.
	 */
	public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
	/**
	 * Reused for every child on every frame; each use overwrites it first.
	 */
	public final Rect bounds = new Rect();

	public Drawable divider;
	public int orientation;

	public boolean drawLast;

	public OptionalLastDividerItemDecoration(Context context, int orientation,boolean drawLast) {
		this.drawLast = drawLast;
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		// Uses the theme's listDivider. If the theme has none, this is null and nothing is drawn
		// or offset.
		this.divider = a.getDrawable(0);
		a.recycle();
		this.setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Any value other than HORIZONTAL or VERTICAL throws, including from the constructor.
		if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
		} else {
			this.orientation = orientation;
		}
	}

	public void setDivider(@NonNull Drawable drawable) {
		if (drawable == null) {
			throw new IllegalArgumentException("Drawable cannot be null.");
		} else {
			this.divider = drawable;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (parent.getLayoutManager() != null && this.divider != null) {
			// Any orientation other than VERTICAL is drawn horizontally; setOrientation lets only
			// HORIZONTAL reach that branch.
			if (this.orientation == LinearLayoutManager.VERTICAL) {
				this.drawVertical(c, parent, state);
			} else {
				this.drawHorizontal(c, parent, state);
			}

		}
	}

	private void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		// save and restore keep the clipRect below from affecting later drawing on the same
		// canvas.
		canvas.save();
		int left;
		int right;
		// When the list clips to padding, dividers span only the padded area and are clipped to
		// it.
		if (parent.getClipToPadding()) {
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
			canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
		} else {
			left = 0;
			right = parent.getWidth();
		}

		int childCount = parent.getChildCount();
		// With 5 items, lastChild is 4, so only positions 0 to 3 get a divider unless drawLast is
		// set. With no items it is -1 and none qualify.
		int lastChild = state.getItemCount() - 1;

		for (int i = 0; i < childCount; ++i) {
			View child = parent.getChildAt(i);
			// Last-ness comes from the adapter position, not the child index, because only visible
			// items are children. With 20 items and positions 12 to 19 on screen, i runs from 0 to
			// 7 while position reaches 19.
			int position = parent.getChildAdapterPosition(child);
			if (drawLast || position < lastChild) {
				parent.getDecoratedBoundsWithMargins(child, this.bounds);
				// Adds the translation so dividers follow children while they animate.
				int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
				// The divider sits inside the bottom offset reserved by getItemOffsets.
				int top = bottom - this.divider.getIntrinsicHeight();
				this.divider.setBounds(left, top, right, bottom);
				this.divider.draw(canvas);
			}
		}

		canvas.restore();
	}

	private void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		canvas.save();
		int top;
		int bottom;
		if (parent.getClipToPadding()) {
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
			canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
		} else {
			top = 0;
			bottom = parent.getHeight();
		}

		int childCount = parent.getChildCount();
		int lastChild = state.getItemCount() - 1;

		for (int i = 0; i < childCount; ++i) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (drawLast || position < lastChild) {
				parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
				// Mirrors the vertical case: the divider's right edge is the child's decorated
				// right edge plus its X translation, so it fills the right offset.
				int right = this.bounds.right + Math.round(child.getTranslationX());
				int left = right - this.divider.getIntrinsicWidth();
				this.divider.setBounds(left, top, right, bottom);
				this.divider.draw(canvas);
			}
		}

		canvas.restore();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (this.divider == null) {
			// Without a divider no item gets any space.
			outRect.set(0, 0, 0, 0);
		} else {
			int orientation = this.orientation;
			// Must use the same last-item test as drawing, or the reserved space and the drawn
			// divider will disagree.
			int lastItem = state.getItemCount() - 1;
			int position = parent.getChildAdapterPosition(view);
			if (orientation == LinearLayoutManager.VERTICAL) {
				if (drawLast || position < lastItem) {
					// Example: a 2px divider on position 3 of 5 gives a 2px bottom offset;
					// position 4 gets 0 unless drawLast is set.
					outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
					return;
				}
			} else {
				if (drawLast || position < lastItem) {
					outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
					return;
				}
			}

			// Reached for the last item when drawLast is false.
			outRect.set(0, 0, 0, 0);
		}
	}
}
