/*
 * Scrolls the drag layout back to offset zero by stopping the running scroll, posting a shortened
 * settle over the remaining distance, and marking the layout as Closing.
 */
package com.galveza.component_chat.notice;

import com.galveza.component_chat.view.SmartDragLayout;

public class CloseScrollTask implements Runnable {

    public final SmartDragLayout layout;

    public CloseScrollTask(SmartDragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.scroller.abortAnimation();
        int dy = 0 - layout.getScrollY();
        layout.post(new SettleScrollTask(layout, dy,false));
        layout.state = SmartDragLayout.DragState.Closing;
    }
}
