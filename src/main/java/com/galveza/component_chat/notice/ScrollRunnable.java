/*
 * Runs a scroll of the drag layout later. run posts a StartScrollTask with the same layout and
 * distance onto the layout's message queue.
 */
package com.galveza.component_chat.notice;

import com.galveza.component_chat.view.SmartDragLayout;

/**
 * 立即把面板滚动给定的距离（不做动画）
 */
public class ScrollRunnable implements Runnable {
    public final SmartDragLayout layout;
    public final int distance;

    public ScrollRunnable(SmartDragLayout layout, int distance) {
        this.layout = layout;
        this.distance = distance;
    }

    @Override
    public void run() {
        // Posting again defers the task to a later pass of the main loop instead of running it
        // inside this one.
        layout.post(new StartScrollTask(layout, distance));
    }
}
