/*
 * Moves the layout's scroller by a vertical distance with zero duration and requests a redraw from
 * any thread.
 */
package com.galveza.component_chat.notice;

import com.galveza.component_chat.view.SmartDragLayout;

public class StartScrollTask implements Runnable {
 public final SmartDragLayout layout;

 public final int distance;

 public StartScrollTask(SmartDragLayout layout, int distance) {
  this.layout = layout;
  this.distance = distance;
 }

 @Override
 public void run() {
  // A zero duration makes the scroll end at once, so the jump is not animated.
  layout.scroller.startScroll(layout.getScrollX(), layout.getScrollY(), 0, distance, 0);
  layout.postInvalidate();
 }
}
