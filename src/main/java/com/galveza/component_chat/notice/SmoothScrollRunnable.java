/*
 * Runs an animated scroll of the drag layout later. run posts a SettleScrollTask carrying the
 * layout, the distance and the fullDuration flag onto the layout's message queue.
 */
package com.galveza.component_chat.notice;

import com.galveza.component_chat.view.SmartDragLayout;

/**
 * 以动画把面板滚动给定的距离
 */
public class SmoothScrollRunnable implements Runnable {
    public final SmartDragLayout layout;
    public final int distance;
    /**
     * The flag is passed through unchanged; SettleScrollTask decides what it does to the timing.
     */
    public final boolean fullDuration;

    public SmoothScrollRunnable(SmartDragLayout layout, int distance, boolean fullDuration) {
        this.layout = layout;
        this.distance = distance;
        this.fullDuration = fullDuration;
    }

    @Override
    public void run() {
        layout.post(new SettleScrollTask(layout, distance, fullDuration));
    }
}
