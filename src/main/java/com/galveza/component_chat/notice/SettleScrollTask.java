/*
 * Starts an animated vertical scroll of the layout by a fixed distance from its current position,
 * then asks for a redraw on the next animation frame.
 */
package com.galveza.component_chat.notice;

import androidx.core.view.ViewCompat;

import com.galveza.component_chat.view.SmartDragLayout;

public class SettleScrollTask implements Runnable {

 public final SmartDragLayout layout;

 public final int distance;

 public final boolean fullDuration;

 public SettleScrollTask(SmartDragLayout layout, int distance, boolean fullDuration) {
  this.layout = layout;
  this.distance = distance;
  this.fullDuration = fullDuration;
 }

 @Override
 public void run() {
  // A shortened scroll uses 80% of the layout's duration
  layout.scroller.startScroll(layout.getScrollX(), layout.getScrollY(), 0, distance, (int) (fullDuration ? layout.duration : layout.duration * 0.8f));
  ViewCompat.postInvalidateOnAnimation(layout);
 }
}
