/*
 * Caps a view's height: as a global-layout listener, it sets the target's layout height to
 * maxHeight after any layout pass in which the view came out taller.
 */
package com.altano.coreflow.view;

import android.view.View;
import android.view.ViewTreeObserver;

public class HeightLimitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	// 目标view
	public View target;
	// 最大高度
	public int maxHeight;

	// 构造函数
	public HeightLimitListener(View target, int maxHeight) {
		this.target = target;
		this.maxHeight = maxHeight;
	}

	@Override
	public void onGlobalLayout() {
		// 如果高度超过最大高度，就将高设置为最大高度
		if (target.getHeight() > maxHeight) {
			target.getLayoutParams().height = maxHeight;
		}
	}
}
