/*
 * Starts opening a SmartDragLayout. It posts a ScrollRunnable for the distance left to maxY and
 * marks the layout Opening.
 */
package com.galveza.component_chat.notice;

import com.galveza.component_chat.view.SmartDragLayout;

public class OpenRunnable implements Runnable {
    public final SmartDragLayout layout;

    public OpenRunnable(SmartDragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 滚动到展开位置
        int dy = layout.maxY - layout.getScrollY();
        boolean enableDrag = layout.enableDrag;
        layout.post(new ScrollRunnable(layout, dy));
        // The status changes now, before the posted scroll runs.
        layout.status = SmartDragLayout.LayoutStatus.Opening;
    }
}
