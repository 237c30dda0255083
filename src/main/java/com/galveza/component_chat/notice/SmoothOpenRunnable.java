/*
 * Starts a smooth open of a SmartDragLayout. It posts a SmoothScrollRunnable for the distance left
 * to maxY, passing true, and marks the layout Opening.
 */
package com.galveza.component_chat.notice;

import com.galveza.component_chat.view.SmartDragLayout;

public class SmoothOpenRunnable implements Runnable {
    public final SmartDragLayout layout;

    public SmoothOpenRunnable(SmartDragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 滚动到展开位置
        int dy = layout.maxY - layout.getScrollY();
        boolean enableDrag = layout.enableDrag;
        layout.post(new SmoothScrollRunnable(layout, dy, true));
        // Opening is set immediately, before the posted scroll starts.
        layout.status = SmartDragLayout.LayoutStatus.Opening;
    }
}
